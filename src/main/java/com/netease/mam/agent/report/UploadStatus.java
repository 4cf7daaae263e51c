/*
 * Serializable holder for an upload outcome: a success flag, false by default, and a result code,
 * 0 by default.
 */
package com.netease.mam.agent.report;

import java.io.Serializable;

public class UploadStatus implements Serializable {
    private boolean success;

    private int code = 0;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }
}
