/*
 * Holds the views of a simple list layout: an indicator view, a recycler view, a container and a
 * title text view. The subclass constructor passes each view in once, and they are kept as final
 * fields. A click listener sits in a protected bindable field that subclasses store through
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

public abstract class SimpleListBinding extends ViewDataBinding {
    @NonNull
    public final View indicatorView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final AppCompatTextView titleText;
    /**
     * Read by the subclass when rebinding; it reaches the views only through executeBindings.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    protected SimpleListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                View indicatorView, RecyclerView recyclerView,
                                ConstraintLayout container,
                                AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicatorView = indicatorView;
        this.recyclerView = recyclerView;
        this.container = container;
        this.titleText = titleText;
    }

    /**
     * Implementations store the listener and schedule a rebind; null removes the click handling.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
