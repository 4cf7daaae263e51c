/*
 * Abstract data-binding holder for the empty-search layout, exposing its spacer view, root layout
 * and empty-state text as final references set once by the constructor. It declares no bindable
 * variables, and its inflate overloads resolve the layout through LayoutIds.searchEmpty via
 * ViewDataBinding.inflateInternal.
 */
package com.netease.lookabroad.search.impl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.search.impl.LayoutIds;

public abstract class SearchEmptyBinding extends ViewDataBinding {
    @NonNull
    public final View spacer;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatTextView emptyText;

    /**
     * The first three parameters go straight to ViewDataBinding; the rest are the views already
     * resolved from the layout.
     */
    protected SearchEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View spacer, ConstraintLayout rootLayout, AppCompatTextView emptyText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.spacer = spacer;
        this.rootLayout = rootLayout;
        this.emptyText = emptyText;
    }

    @NonNull
    public static SearchEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component so the short overload needs none from the
        // caller.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static SearchEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SearchEmptyBinding>inflateInternal(inflater, LayoutIds.searchEmpty, root, attachToRoot, component);
    }
}
