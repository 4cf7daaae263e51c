/*
 * Event object handed to ApplicationStateListener callbacks, carrying its source plus settable
 * fields for a hash code, type name, method signature, class name and call time. The constructor
 * stamps callTime with the current wall-clock milliseconds. The other fields keep their defaults
 * (0 or null) until their setters are called.
 */
package com.netease.mam.agent.android.background;

import java.util.EventObject;

public class ApplicationStateEvent extends EventObject {

    private int hashCode;
    private String typeName;
    private String methodSig;
    private String className;
    private long callTime;


    /**
     * EventObject is Serializable, so a fixed version id is declared.
     */
    private static final long serialVersionUID = 1L;

    public ApplicationStateEvent(Object source) {
        super(source);
        // This is wall-clock time rather than uptime, and setCallTime can overwrite it afterwards.
        this.setCallTime(System.currentTimeMillis());
    }

    public long getCallTime() {
        return callTime;
    }

    public String getClassName() {
        return className;
    }

    public int getHashCode() {
        return hashCode;
    }

    public String getMethodSig() {
        return methodSig;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    public void setMethodSig(String methodSig) {
        this.methodSig = methodSig;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
