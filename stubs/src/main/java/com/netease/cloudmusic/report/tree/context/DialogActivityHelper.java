/*
 * Stand-in for the maker's report SDK dialog helper (not available): the activity a dialog is
 * shown over.
 */
package com.netease.cloudmusic.report.tree.context;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.debug.tracking.exposure.ContextUtils;

public final class DialogActivityHelper {
    private DialogActivityHelper() {
    }

    @Nullable
    public static Activity getActivity(Dialog dialog) {
        if (dialog.getOwnerActivity() != null) {
            return dialog.getOwnerActivity();
        }
        Context context = ContextUtils.findActivity(dialog.getContext());
        return context instanceof Activity ? (Activity) context : null;
    }
}
