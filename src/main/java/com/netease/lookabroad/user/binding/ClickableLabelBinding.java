/*
 * Holds a label layout's views (a button, its frame container and a caption) as final references
 * set once in the constructor. It also keeps a bindable click listener, whose setter is abstract
 * and left to a subclass.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ClickableLabelBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView button;
    @NonNull
    public final FrameLayout container;
    @Bindable
    protected View.OnClickListener clickListener;
    @NonNull
    public final TextView caption;

    protected ClickableLabelBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView button, FrameLayout container, TextView caption) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.container = container;
        this.caption = caption;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener listener);
}
