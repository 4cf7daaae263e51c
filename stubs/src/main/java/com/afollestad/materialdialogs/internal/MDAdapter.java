// Stand-in for material-dialogs' MDAdapter (see DialogBase): a list adapter a dialog can show.
package com.afollestad.materialdialogs.internal;

import android.widget.ListAdapter;

public interface MDAdapter extends ListAdapter {
}
