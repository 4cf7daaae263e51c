/*
 * Declares callbacks for a dialog-backed action: dialog creation, a result code, an Intent, an
 * exception and completion.
 */
package com.netease.cloudmusic.service.callback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

public interface ActionHandler {

    Dialog createDialog(Context context);

    void onPrepare(Context context, int resultCode);

    void onIntent(Context context, Intent intent);

    void onException(Throwable throwable, Context context);

    void onDone();
}
