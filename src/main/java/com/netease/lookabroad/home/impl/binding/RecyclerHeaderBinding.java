/*
 * Declares the typed handle for layout_mine_live_center_plugin with one exposed RecyclerView; the
 * layout offers no bindable variables. Callers inflate or bind it through the static methods,
 * which defer to the data-binding library, and then configure list themselves.
 * RecyclerHeaderBindingImpl is the concrete subclass in this package.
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

/** The anchor live centre of the mine tab: a title over a row of entries. */
public abstract class RecyclerHeaderBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView list;

    protected RecyclerHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
    }

    /**
     * Uses the library's default binding component, which is null unless the app has installed
     * one.
     */
    @NonNull
    public static RecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RecyclerHeaderBinding>inflateInternal(inflater, com.netease.lookabroad.home.impl.R.layout.layout_mine_live_center_plugin, root, attachToRoot, component);
    }

    /**
     * Detached inflation: the root has no parent, and the caller must add it to a container.
     */
    @NonNull
    public static RecyclerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RecyclerHeaderBinding bind(@NonNull View view) {
        return (RecyclerHeaderBinding) bind(DataBindingUtil.getDefaultComponent(), view, com.netease.lookabroad.home.impl.R.layout.layout_mine_live_center_plugin);
    }
}
