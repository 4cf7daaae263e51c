/*
 * Carries an integer error code alongside an ordinary exception. Both stack-trace printers write
 * that code on its own line before the usual trace.
 */
package com.netease.mobsec;

import java.io.PrintStream;
import java.io.PrintWriter;

public class SecException extends Exception {
    /**
     * No constructor applies this value; each one requires the caller to pass a code explicitly.
     */
    public static final int DEFAULT_ERROR_CODE = -100;
    private int errorCode;

    public SecException(int errorCode) {
        this.errorCode = errorCode;
    }
    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
    public SecException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
    public SecException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
    @Override
    public void printStackTrace(PrintStream printStream) {
        // Throwable.printStackTrace() with no arguments writes through this PrintStream overload
        // to System.err, so the code line also appears there.
        printStream.println("ErrorCode = " + getErrorCode());
        super.printStackTrace(printStream);
    }
    @Override
    public void printStackTrace(PrintWriter writer) {
        writer.println("ErrorCode = " + getErrorCode());
        super.printStackTrace(writer);
    }
    /**
     * The code stays mutable after construction, so a handler can change it before rethrowing.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

}
