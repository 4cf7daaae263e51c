/*
 * Holds direct references to the four views of a card: a container, a title, a subtitle and an
 * action button. Callers and subclasses can reach these views without lookups. No bindable
 * variables are declared, so all binding work is left to the concrete class.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CommonButton;

public abstract class ActionButtonBinding2 extends ViewDataBinding {
    @NonNull
    public final CommonButton actionButton;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    /**
     * The caller finds every view before construction. _localFieldCount goes to ViewDataBinding,
     * which sizes its table of observed fields from it.
     */
    protected ActionButtonBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , CommonButton actionButton, ConstraintLayout container, TextView titleView, TextView subtitleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

}
