/*
 * Implements every action-handler callback as a no-op and returns null from createDialog, so a
 * caller using this handler gets no dialog and no side effects at any step.
 */
package com.netease.lookabroad.app.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.internal.StabilityInferred;

import com.netease.cloudmusic.service.callback.ActionHandler;

@StabilityInferred(parameters = 0)
public final class ErrorDialogHandler implements ActionHandler {
    @Override
    public void onPrepare(Context context, int action) {

    }

    @Override
    public Dialog createDialog(Context context) {
        return null;
    }

    @Override
    public void onIntent(Context context, Intent intent) {

    }

    @Override
    public void onDone() {

    }

    @Override
    public void onException(Throwable e, Context activity) {

    }
}
