/*
 * Base type for the binding of layout item_account_security_tips, exposing its one text view. The
 * inflate and bind helpers create or attach an instance through ViewDataBinding, and the forms
 * without a component fall back to the default DataBindingComponent.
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

/** The tip row under the linked accounts. */
public abstract class TipsConfigBinding extends ViewDataBinding {
    @NonNull
    public final TextView tipsText;

    /**
     * The local field count goes to ViewDataBinding, which sizes its observer slots by it;
     * tipsText is fixed here for the binding's lifetime.
     */
    protected TipsConfigBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tipsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tipsText = tipsText;
    }

    @NonNull
    public static TipsConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TipsConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<TipsConfigBinding>inflateInternal(inflater, com.netease.lookabroad.settings.impl.R.layout.item_account_security_tips, root, attachToRoot, component);
    }

    @NonNull
    public static TipsConfigBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so layout params from a parent are not
        // applied to the row.
        return inflate(inflater, null, false);
    }

    public static TipsConfigBinding bind(@NonNull View view) {
        return (TipsConfigBinding) bind(DataBindingUtil.getDefaultComponent(), view, com.netease.lookabroad.settings.impl.R.layout.item_account_security_tips);
    }
}
