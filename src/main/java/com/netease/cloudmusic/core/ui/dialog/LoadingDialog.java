package com.netease.cloudmusic.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain themed dialog window that hosts a custom content view (popups, spinners).
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
