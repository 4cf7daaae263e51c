/*
 * Checked exception that carries an integer result code alongside the message. CODE_SUCCEED is 0
 * and each declared error code is negative; codes returned by the remote side are compared against
 * CODE_SUCCEED and, when different, are rethrown through this type with the remote code kept as
 * is.
 */
package com.netease.cloudmusic.core.interprocess.exception;

import com.netease.cloudmusic.core.interprocess.logger.Logger;

public class InterProcessException extends Exception {

    public static int CODE_SUCCEED = 0;

    public static int ERR_CODE_NO_SERVICE = -1;
    public static int ERR_CODE_NO_METHOD = -2;
    public static int ERR_CODE_EXECUTE_ERR = -3;

    @SuppressWarnings("unused")
    public static int ERR_CODE_GET_TRANSFER_BINDER_FAIL = -4;
    @SuppressWarnings("unused")
    public static int ERR_CODE_GET_TRANSFER_INVOKE_REMOTE_EXCEPTION = -5;
    @SuppressWarnings("unused")
    public static int ERR_CODE_GSON_DECODE_FAIL = -6;
    @SuppressWarnings("unused")
    public static int ERR_CODE_GSON_ENCODE_FAIL = -7;
    @SuppressWarnings("unused")
    public static int ERR_CODE_REMOTE_INVODE_REPLY_NULL = -8;
    @SuppressWarnings("unused")
    public static int ERR_CODE_PARAM_CALLBACK_NOT_SUPPORT_YET = -9;
    public static int ERR_CODE_CLASS_NOT_FIND = -10;

    private int mErrorCode;

    public InterProcessException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Unlike the two-argument constructor, this one also logs the code, message and cause at error
     * level, so each construction leaves a logcat entry.
     */
    public InterProcessException(int errorCode, String errorMessage, Throwable throwable) {
        super(errorMessage, throwable);
        Logger.e("errorCode: " + errorCode + ", errorMessage: " + errorMessage, throwable);
        this.mErrorCode = errorCode;
    }
}
