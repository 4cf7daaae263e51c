/*
 * Declares the typed handle for layout_mine_entry_list_plugin, whose one bound child is a
 * RecyclerView. The layout has no bindable variables, so whoever inflates it must give list an
 * adapter and a layout manager before it can show items. The static inflate and bind methods go
 * through the data-binding library, and RecyclerBindingImpl is the concrete subclass in this
 * package.
 */
package com.netease.lookabroad.home.impl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.recyclerview.widget.RecyclerView;

/** The entry list of the mine tab. */
public abstract class RecyclerBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView list;

    protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RecyclerBinding>inflateInternal(inflater, com.netease.lookabroad.home.impl.R.layout.layout_mine_entry_list_plugin, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so layout parameters from a container are not
     * applied until the caller adds the root.
     */
    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RecyclerBinding bind(@NonNull View view) {
        return (RecyclerBinding) bind(DataBindingUtil.getDefaultComponent(), view, com.netease.lookabroad.home.impl.R.layout.layout_mine_entry_list_plugin);
    }
}
