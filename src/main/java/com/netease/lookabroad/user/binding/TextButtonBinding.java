/*
 * Holds a single TextView and a click handler that a concrete subclass applies through
 * setClickHandler. The static inflate methods create the binding from text_button_layout.
 */
package com.netease.lookabroad.user.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class TextButtonBinding extends ViewDataBinding {
    @NonNull
    public final TextView textView;
    @Bindable
    protected View.OnClickListener mClickHandler;

    protected TextButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
    /**
     * Accepts null; the subclass decides what a null handler means for the view.
     */
    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

    @NonNull
    public static TextButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Falls back to DataBindingUtil's default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TextButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given and attachToParent is false, so the returned root stays detached
        // until the caller adds it.
        return ViewDataBinding.<TextButtonBinding>inflateInternal(inflater, com.netease.lookabroad.user.LayoutIds.text_button_layout, null, false, component);
    }
}
