/*
 * Base binding class for layout item_settings, exposing its divider, icon, title, subtitle and
 * action views as fields. The inflate overloads all reach ViewDataBinding.inflateInternal with
 * item_settings, the shorter ones supplying the default component, no parent or attachToRoot
 * false, and bind wraps an already inflated view of that layout.
 */
package com.netease.lookabroad.settings.impl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** A settings row: icon, title, warning icon, new-version dot and value. */
public abstract class SwitchRowBinding extends ViewDataBinding {
    @NonNull
    public final View divider1;
    @NonNull
    public final TextView actionView;
    @NonNull
    public final ImageView iconView;
    /**
     * Typed as a plain View, so only View methods such as setVisibility are available on it
     * without a cast.
     */
    @NonNull
    public final View subtitleView;
    @NonNull
    public final TextView titleView;

    /**
     * A subclass must pass the views in this parameter order; swapping divider1 and subtitleView,
     * both plain Views, would compile but bind the wrong ones.
     */
    protected SwitchRowBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider1, TextView actionView, ImageView iconView, View subtitleView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider1 = divider1;
        this.actionView = actionView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    @NonNull
    public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SwitchRowBinding>inflateInternal(inflater, com.netease.lookabroad.settings.impl.R.layout.item_settings, root, attachToRoot, component);
    }

    @NonNull
    public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater) {
        // The returned root has no parent; the caller attaches it.
        return inflate(inflater, null, false);
    }

    public static SwitchRowBinding bind(@NonNull View view) {
        // Finds the binding for an already inflated item_settings view and casts it to this type.
        return (SwitchRowBinding) bind(DataBindingUtil.getDefaultComponent(), view, com.netease.lookabroad.settings.impl.R.layout.item_settings);
    }
}
