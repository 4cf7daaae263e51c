/*
 * Holds a single RecyclerView and a bindable click handler, and offers inflate methods that build
 * the binding from recycler_view_layout.
 */
package com.netease.lookabroad.user.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * No setter for this handler is declared in this class.
     */
    @Bindable
    protected View.OnClickListener mClickHandler;

    protected RecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
    @NonNull
    public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses DataBindingUtil's default DataBindingComponent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToParent set to false, so the caller must add the
        // returned root to a view hierarchy.
        return ViewDataBinding.<RecyclerViewBinding>inflateInternal(inflater, com.netease.lookabroad.user.LayoutIds.recycler_view_layout, null, false, component);
    }
}
