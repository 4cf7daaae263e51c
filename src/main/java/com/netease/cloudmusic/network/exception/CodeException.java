/*
 * ServiceException that also carries an integer code, read back through getCode.
 */
package com.netease.cloudmusic.network.exception;

public class CodeException extends ServiceException {

    private int code;

    public CodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
