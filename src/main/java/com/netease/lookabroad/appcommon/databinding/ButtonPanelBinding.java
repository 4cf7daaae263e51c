/*
 * Declares the button panel's five views (two buttons, a subtitle text view, a hint text view and
 * a container) plus its bindable strings and click listener, and inflates the panel layout into a
 * binding. The setters are abstract, so callers program against this type while the implementing
 * subclass tracks which values changed. Both inflate overloads resolve to the layout id
 * AppResourceLayouts.buttonPanel; the short one supplies the default binding component.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.appcommon.AppResourceLayouts;

public abstract class ButtonPanelBinding extends ViewDataBinding {
    @NonNull
    public final CommonButton primaryButton;
    @NonNull
    public final CommonButton secondaryButton;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView hintView;
    @Bindable
    protected String hintText;
    @Bindable
    protected String secondaryText;
    @Bindable
    protected String primaryText;
    @Bindable
    protected String subtitle;
    @Bindable
    protected View.OnClickListener clickListener;
    /**
     * Bindable like the other fields, but it has no abstract setter here, so it can be set only
     * through setVariable or the implementing class.
     */
    @Bindable
    protected String content;

    protected ButtonPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonButton primaryButton, CommonButton secondaryButton, TextView subtitleView, ConstraintLayout container, TextView hintView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.subtitleView = subtitleView;
        this.container = container;
        this.hintView = hintView;
    }

    public abstract void setHintText(@Nullable String hintText);

    public abstract void setSecondaryText(@Nullable String secondaryText);

    public abstract void setPrimaryText(@Nullable String primaryText);

    public abstract void setSubtitle(@Nullable String subtitle);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @NonNull
    public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates and binds in one step, returning the typed binding for the panel layout's root.
        return ViewDataBinding.inflateInternal(inflater, AppResourceLayouts.buttonPanel, root, attachToRoot, component);
    }
}
