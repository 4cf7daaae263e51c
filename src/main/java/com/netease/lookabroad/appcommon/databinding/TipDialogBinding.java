/*
 * Hand-written view binding of the ac_dialog_tip layout. inflate creates the layout, attaches it
 * to the parent only when asked and when a parent exists, and wraps the root together with its
 * tipText view. getRoot returns that same inflated root.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.lookabroad.appcommon.R;

/** The loading tip: a spinner over a short text. */
public final class TipDialogBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView tipText;

    private TipDialogBinding(@NonNull View rootView, @NonNull TextView tipText) {
        this.rootView = rootView;
        this.tipText = tipText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TipDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the root itself comes back and parent only supplies
        // layout params. Attaching happens below, when it is asked for.
        View root = inflater.inflate(R.layout.ac_dialog_tip, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // The text view is looked up by id once inside the new root, and later reads use the
        // field.
        return new TipDialogBinding(root, root.findViewById(R.id.tipText));
    }
}
