// Stand-in for material-dialogs' DialogBase (com.afollestad.material-dialogs:core): the served
// 0.9.x build is compiled against the old Android support library, which cannot be had here, so
// the dialogs the code builds come from this small replacement. Base of the app's dialogs.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class DialogBase extends Dialog {
    private static final Set<DialogBase> SHOWING = Collections.newSetFromMap(new WeakHashMap<>());

    /** The dialogs of this kind now showing over the activity. */
    public static List<DialogBase> showingFor(Activity activity) {
        List<DialogBase> list = new ArrayList<>();
        for (DialogBase dialog : SHOWING) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity && dialog.isShowing()) {
                list.add(dialog);
            }
        }
        return list;
    }

    @Override
    public void show() {
        super.show();
        SHOWING.add(this);
    }

    @Override
    public void dismiss() {
        SHOWING.remove(this);
        super.dismiss();
    }

    public DialogBase(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DialogBase(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
