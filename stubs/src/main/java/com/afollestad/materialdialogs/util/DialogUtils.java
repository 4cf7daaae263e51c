// Stand-in for material-dialogs' DialogUtils (see DialogBase): theme colour lookup.
package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.content.res.TypedArray;

public final class DialogUtils {
    private DialogUtils() {
    }

    /** The colour the context's theme gives attr, or 0. */
    public static int resolveColor(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
