/*
 * Builds a multi-line log message in one StringBuilder: a header naming the method, plus the class
 * when one is given, then lines added through addLine, each prefixed with a running number unless
 * numbering is turned off, and optional start and done markers. Every mutator returns this, so
 * calls can be chained.
 */
package com.netease.loginapi.util;

/**
 * 日志消息构造器
 */
public class LogBuilder {

    public StringBuilder builder;
    public int lineIndex = 1;
    public boolean numbered = true;

    /**
     * @param flag 对于构造器构造的信息，设置为class对象
     */
    public LogBuilder(Class<?> flag) {
        // The method name is taken from the call stack; a null flag makes the lookup fail and the
        // header reads "MNF".
        this(flag, getCallerMethodName(flag));
    }

    public LogBuilder(Class<?> flag, String methodName) {
        builder = new StringBuilder();
        builder.append("Method \"").append(methodName).append("\"");
        if (null != flag) {
            builder.append(" in \"").append(flag.getSimpleName()).append("\"");
        }
        builder.append("\n");
    }

    /**
     * @param flag 对于非构造器构造的信息，直接设定为输出标志
     */
    public LogBuilder(String flag) {
        this(null, flag);
    }

    /**
     * 调用之后，日志行之前将不再加序号
     */
    public LogBuilder disableNumbering() {
        this.numbered = false;
        return this;
    }

    /**
     * 增加一行
     */
    public LogBuilder addLine(String line, Object... params) {
        if (numbered) {
            // Numbering starts at 1 and clear does not reset lineIndex, so the numbers carry on
            // after a clear.
            builder.append(lineIndex++).append("->");
        }
        try {
            if (null == params || params.length == 0) {
                builder.append(line);
            } else {
                // Formatting only happens when params are given, so a lone line containing "%" is
                // appended unchanged; a bad format appends the raw line with the exception message
                // in brackets.
                builder.append(String.format(line, params));
            }
        } catch (Exception e) {
            builder.append(line + "[" + e.getMessage() + "]");
        }
        builder.append("\n");
        return this;
    }

    /**
     * 清空当前所有日志内容
     */
    public LogBuilder clear() {
        // Also drops the method header, so isEmpty is true afterwards.
        builder = new StringBuilder();
        return this;
    }

    /**
     * 添加输出行并完结输出
     */
    public LogBuilder addLineAndDone(String line, Object... params) {
        this.addLine(line, params).appendDone();
        return this;
    }

    public LogBuilder appendDone() {
        builder.append("->DONE-").append("<").append("\n");
        return this;
    }

    public boolean isEmpty() {
        return builder.length() == 0;
    }

    public String getContent() {
        return builder.toString();
    }

    public LogBuilder appendStart() {
        builder.append("->Start<-").append("\n");
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }

    /**
     * 通过调用栈获取指定类中方法的方法名
     */
    public static String getCallerMethodName(Class<?> flag) {
        try {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            for (StackTraceElement traceElement : stack) {
                // Returns the method of the first stack frame whose class name equals flag
                // exactly, so frames from nested or anonymous classes do not match; "MNF" is
                // returned when nothing matches or the lookup throws.
                if (flag.getName().equals(traceElement.getClassName())) {
                    return traceElement.getMethodName();
                }
            }
        } catch (Exception ignore) {
        }
        return "MNF";
    }

}
