/*
 * Exposes the four views of dialog_simple_button as public final fields and offers factories for
 * that layout. Every inflate overload funnels into inflateInternal with the layout id, using the
 * default component when none is given, and bind wraps a view already inflated from it. Subclasses
 * find the views and pass them to the constructor.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.ImageView;
import android.widget.TextView;

/** The one-button dialog panel: close icon, title, content and a button. */
public abstract class PanelBinding extends ViewDataBinding {
    @NonNull
    public final ImageView close;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView content;
    @NonNull
    public final TextView button;

    /**
     * The order is close, title, content, button, and subclasses must pass the views in that
     * order.
     */
    protected PanelBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView close, TextView title, TextView content, TextView button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.title = title;
        this.content = content;
        this.button = button;
    }

    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PanelBinding>inflateInternal(inflater, com.netease.lookabroad.appcommon.R.layout.dialog_simple_button, root, attachToRoot, component);
    }

    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and not attached, so the caller adds the root itself.
        return inflate(inflater, null, false);
    }

    public static PanelBinding bind(@NonNull View view) {
        // The cast holds only for views inflated from dialog_simple_button.
        return (PanelBinding) bind(DataBindingUtil.getDefaultComponent(), view, com.netease.lookabroad.appcommon.R.layout.dialog_simple_button);
    }
}
