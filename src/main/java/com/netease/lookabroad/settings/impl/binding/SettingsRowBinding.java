/*
 * Base binding class for layout item_about, giving access to its three text views as fields; it
 * declares no variables, so callers set the texts directly. The inflate overloads all reach
 * ViewDataBinding.inflateInternal with item_about, the shorter ones supplying the default
 * component, no parent or attachToRoot false, and bind wraps an already inflated view of that
 * layout.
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

import android.widget.TextView;

/** A row of the about page: label, new-version mark and value. */
public abstract class SettingsRowBinding extends ViewDataBinding {
    @NonNull
    public final TextView actionView;
    @NonNull
    public final TextView redText;
    @NonNull
    public final TextView rightText;

    /**
     * The subclass passes the views it found in the order actionView, redText, rightText.
     */
    protected SettingsRowBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView actionView, TextView redText, TextView rightText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionView = actionView;
        this.redText = redText;
        this.rightText = rightText;
    }

    @NonNull
    public static SettingsRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingsRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SettingsRowBinding>inflateInternal(inflater, com.netease.lookabroad.settings.impl.R.layout.item_about, root, attachToRoot, component);
    }

    @NonNull
    public static SettingsRowBinding inflate(@NonNull LayoutInflater inflater) {
        // The returned root has no parent; the caller attaches it.
        return inflate(inflater, null, false);
    }

    public static SettingsRowBinding bind(@NonNull View view) {
        // The view must come from item_about for the cast to the matching binding to hold.
        return (SettingsRowBinding) bind(DataBindingUtil.getDefaultComponent(), view, com.netease.lookabroad.settings.impl.R.layout.item_about);
    }
}
