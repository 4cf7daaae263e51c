/*
 * Holds the views of a list layout: a recycler list, a constraint container, a divider, a frame
 * container and title and footer text views. The subclass constructor passes each view in once,
 * and they are kept as final fields. A click listener sits in a protected bindable field.
 * Subclasses implement setClickListener to store that listener and schedule a rebind, which
 * applies it to the views.
 */
package com.netease.lookabroad.settings.impl.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView;

public abstract class CommonListBinding extends ViewDataBinding {
    @NonNull
    public final CommonRecyclerView commonList;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final View dividerView;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final AppCompatTextView footerText;
    @NonNull
    public final AppCompatTextView titleText;
    /**
     * Protected so the subclass can read it during a rebind. It is not applied to any view until
     * that rebind runs.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    protected CommonListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                FrameLayout frameContainer,
                                AppCompatTextView titleText, ConstraintLayout container,
                                View dividerView, CommonRecyclerView commonList,
                                AppCompatTextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContainer = frameContainer;
        this.titleText = titleText;
        this.container = container;
        this.dividerView = dividerView;
        this.commonList = commonList;
        this.footerText = footerText;
    }

    /**
     * Implementations store the listener, mark it dirty and request a rebind; null is accepted and
     * clears the click handling.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
