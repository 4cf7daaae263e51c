package com.netease.cloudmusic.core.load;

import android.os.Bundle;

/**
 * Any code other than success is treated as failure by the scheduler.
 */
public final class WorkResult {
    /**
     * The code indicating that a {@link Worker} succeeds in performing some work.
     */
    public static final int RESULT_CODE_SUCCESS = 1;
    /**
     * The code indicating that a {@link Worker} fails to perform some work.
     */
    public static final int RESULT_CODE_FAILED = 2;
    /**
     * The result code.
     */
    public final int code;
    /**
     * The result payload.
     */
    public final Bundle output;
    /**
     * Creates a new result. If you do not have a payload, {@code output} can be {@code null}.
     *
     * @param code    the work result code
     * @param output the work output
     */
    public WorkResult(int code, Bundle output) {
        this.code = code;
        this.output = output;
    }
}
