/*
 * Exposes the background view, icon and badge text of an item layout as final fields. The
 * constructor forwards the binding component, root view and local field count to ViewDataBinding
 * before storing the views. No bindable variables are declared, so callers set content on the
 * views directly.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LiveBackgroundItemBinding extends ViewDataBinding {

    @NonNull
    public final View background;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView badge;

    protected LiveBackgroundItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View background, ImageView icon, TextView badge) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.icon = icon;
        this.badge = badge;
    }
}
