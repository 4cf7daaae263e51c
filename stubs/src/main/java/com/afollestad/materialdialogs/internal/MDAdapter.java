// Stand-in for material-dialogs' MDAdapter (see DialogBase): a list adapter a dialog can show.
package com.afollestad.materialdialogs.internal;

import android.widget.ListAdapter;

import com.afollestad.materialdialogs.MaterialDialog;

public interface MDAdapter extends ListAdapter {
    /** The dialog showing this adapter's list hands itself over before the list is set. */
    void setDialog(MaterialDialog dialog);
}
