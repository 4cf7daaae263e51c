/*
 * Base binding class for layout item_account_security: it exposes the row's icon and two text
 * views as fields, and its static methods create or attach the concrete binding. The three inflate
 * overloads all end in ViewDataBinding.inflateInternal with that layout id, the shorter ones
 * filling in the default component, a null parent or attachToRoot false.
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

import android.widget.ImageView;
import android.widget.TextView;

/** A linked account row: icon, account name and state. */
public abstract class AccountSecurityItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subTitle;

    /**
     * Called by the concrete subclass with the views it found; _localFieldCount is the number of
     * observable fields that subclass watches.
     */
    protected AccountSecurityItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, TextView titleView, TextView subTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
        this.subTitle = subTitle;
    }

    @NonNull
    public static AccountSecurityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AccountSecurityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AccountSecurityItemBinding>inflateInternal(inflater, com.netease.lookabroad.settings.impl.R.layout.item_account_security, root, attachToRoot, component);
    }

    @NonNull
    public static AccountSecurityItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, the returned root is not attached; the caller
        // adds it to a parent.
        return inflate(inflater, null, false);
    }

    public static AccountSecurityItemBinding bind(@NonNull View view) {
        // Looks up the binding for an already inflated view of this layout and casts it to this
        // type.
        return (AccountSecurityItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, com.netease.lookabroad.settings.impl.R.layout.item_account_security);
    }
}
