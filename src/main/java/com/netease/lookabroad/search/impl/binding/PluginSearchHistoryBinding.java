/*
 * Abstract data-binding holder for the search-history layout. It keeps the title text, history
 * list, empty-state text and root layout as final view references, plus a bindable click listener
 * that a subclass applies to its views. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with LayoutIds.pluginSearchHistory, and the three-argument one
 * supplies DataBindingUtil's default component.
 */
package com.netease.lookabroad.search.impl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.lookabroad.search.impl.LayoutIds;

public abstract class PluginSearchHistoryBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final RecyclerView historyList;
    @NonNull
    public final AppCompatTextView emptyText;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Stored by the subclass's setClickListener and read back when bindings run; null leaves the
     * bound view with no click handler.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The four view references arrive already resolved from the layout and stay fixed for the life
     * of the binding.
     */
    protected PluginSearchHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView titleText, RecyclerView historyList, AppCompatTextView emptyText
        , ConstraintLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.historyList = historyList;
        this.emptyText = emptyText;
        this.rootLayout = rootLayout;
    }
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @NonNull
    public static PluginSearchHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so callers need no binding component of their own.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PluginSearchHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PluginSearchHistoryBinding>inflateInternal(inflater, LayoutIds.pluginSearchHistory, root, attachToRoot, component);
    }
}
