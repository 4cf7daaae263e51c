/*
 * Base binding class for layout item_language, holding its name and check views and a bindable
 * LanguageItem; the concrete subclass implements setItem and the bindings. The inflate overloads
 * all reach ViewDataBinding.inflateInternal with item_language, the shorter ones supplying the
 * default component, no parent or attachToRoot false, and bind attaches to an already inflated
 * view of that layout.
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

/** A language row: its name and a mark on the current one. */
public abstract class SecurityItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView nameView;
    @NonNull
    public final ImageView checkView;
    @Bindable
    protected com.netease.lookabroad.settings.impl.LanguageItem item;

    protected SecurityItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView nameView, ImageView checkView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
        this.checkView = checkView;
    }

    /**
     * The implementation stores the item and schedules a rebind.
     */
    public abstract void setItem(@Nullable com.netease.lookabroad.settings.impl.LanguageItem item);

    @Nullable
    public com.netease.lookabroad.settings.impl.LanguageItem getItem() {
        // Null until setItem is called.
        return item;
    }

    @NonNull
    public static SecurityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SecurityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SecurityItemBinding>inflateInternal(inflater, com.netease.lookabroad.settings.impl.R.layout.item_language, root, attachToRoot, component);
    }

    @NonNull
    public static SecurityItemBinding inflate(@NonNull LayoutInflater inflater) {
        // The returned root has no parent; the caller attaches it.
        return inflate(inflater, null, false);
    }

    public static SecurityItemBinding bind(@NonNull View view) {
        return (SecurityItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, com.netease.lookabroad.settings.impl.R.layout.item_language);
    }
}
