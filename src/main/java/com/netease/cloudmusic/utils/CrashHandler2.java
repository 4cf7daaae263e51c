/*
 * Base for uncaught-exception handlers that keep the handler installed before them and can write
 * crash text to a file under a given directory; subclasses supply uncaughtException.
 */
package com.netease.cloudmusic.utils;

import android.content.Context;

import java.io.FileOutputStream;

/**
 * <p>
 * UncaughtExceptionHandler：线程未捕获异常控制器是用来处理未捕获异常的。 如果程序出现了未捕获异常默认情况下则会出现强行关闭对话框 实现该接口并注册为程序中的默认未捕获异常处理
 * 这样当未捕获异常发生时，就可以做些异常处理操作 例如：收集异常信息，发送错误报告 等
 * <p>
 * 本类保存系统默认的处理器，并可将内容写入指定目录下的文件。
 */

public abstract class CrashHandler2 implements Thread.UncaughtExceptionHandler {

    protected Context context;
    protected String directory;
    //系统默认的UncaughtException处理类
    protected Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * 构造函数
     */
    public CrashHandler2(Context context, String directory) {
        this.context = context;
        this.directory = directory;
        //获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Writes to directory + "/" + fileName, replacing any existing file, and encodes the text with
     * the platform default charset. Failures are only printed, and the finally close also covers
     * the case where write throws before close is reached.
     */
    protected void writeToFile(String content,String fileName){
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(directory + "/" + fileName);
            fos.write(content.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            IoUtils.close(fos);
        }
    }
}
