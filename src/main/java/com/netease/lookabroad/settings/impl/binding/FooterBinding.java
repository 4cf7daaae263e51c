/*
 * Holds the views of a footer layout: a constraint container, a divider, title and footer text
 * views and a recycler view. The subclass constructor passes each view in once, and they are kept
 * as final fields. A click listener sits in a protected bindable field that subclasses set through
 * setClickListener and apply during a rebind.
 */
package com.netease.lookabroad.settings.impl.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FooterBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final View divider;
    @NonNull
    public final AppCompatTextView footerText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final AppCompatTextView titleText;
    /**
     * Protected so the subclass can read it in executeBindings. It has no effect on the views
     * before a rebind.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    protected FooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            AppCompatTextView titleText, View divider, ConstraintLayout container,
                            RecyclerView recyclerView,
                            AppCompatTextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.divider = divider;
        this.container = container;
        this.recyclerView = recyclerView;
        this.footerText = footerText;
    }

    /**
     * Implementations store the listener and schedule a rebind; null removes the click handling.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
