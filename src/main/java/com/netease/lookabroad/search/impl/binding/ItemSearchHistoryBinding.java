/*
 * Abstract binding for the search-history item layout, exposing its single text view as
 * historyText. The inflate helpers create the view and the binding together through the data
 * binding library; the three-argument form supplies the default binding component.
 */
package com.netease.lookabroad.search.impl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.search.impl.LayoutIds;

public abstract class ItemSearchHistoryBinding extends ViewDataBinding {

    // fields
    @NonNull
    public final AppCompatTextView historyText;

    protected ItemSearchHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView historyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.historyText = historyText;
    }

    @NonNull
    public static ItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates layout ITEM_SEARCH_HISTORY and asks the registered mappers for
        // a binding. This module's DataBinderMapperImpl answers with ItemSearchHistoryBindingImpl
        // when the root tag is "layout/item_search_history_0".
        return ViewDataBinding.<ItemSearchHistoryBinding>inflateInternal(inflater, LayoutIds.ITEM_SEARCH_HISTORY, root, attachToRoot, component);
    }

}
