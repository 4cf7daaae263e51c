/*
 * Serial task runner whose onResult does nothing, so subclasses need only doInBackground and
 * isValid.
 */
package com.netease.cloudmusic.common.framework.task;

public abstract class SimpleTaskRunner<PARAM, RESULT, MESSAGE> extends SerialTaskRunner<PARAM, RESULT, MESSAGE> {
    @Override
    protected void onResult(RESULT data) {
    }
}
