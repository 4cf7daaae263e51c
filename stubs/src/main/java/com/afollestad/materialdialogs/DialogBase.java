// Stand-in for material-dialogs' DialogBase (com.afollestad.material-dialogs:core): the served
// 0.9.x build is compiled against the old Android support library, which cannot be had here, so
// the dialogs the code builds come from this small replacement. Base of the app's dialogs.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.app.Dialog;

public class DialogBase extends Dialog {
    public DialogBase(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DialogBase(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
