/*
 * Holds the views of an account-binding row and declares the two values a concrete binding pushes
 * into them: the account bind info and a click handler. The constructor passes the root and
 * observed-field count up to ViewDataBinding, then stores each view it is given. Both setters are
 * left abstract, so the subclass decides how each value reaches the views.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.live.login.meta.AccountBindInfo;

public abstract class AccountBindBinding2 extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final AppCompatTextView actionText;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final ConstraintLayout topLayout;
    @NonNull
    public final AppCompatTextView tvTips;
    @Bindable
    protected AccountBindInfo mAccountBindInfo;
    @Bindable
    protected View.OnClickListener mClickHandler;

    /**
     * Views must be passed in the listed order, because each one is assigned to the field of the
     * same name.
     */
    protected AccountBindBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout rootLayout
        , AppCompatTextView actionText
        , View divider
        , ImageView iconView
        , TextView statusText
        , ConstraintLayout topLayout
        , AppCompatTextView tvTips
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.actionText = actionText;
        this.divider = divider;
        this.iconView = iconView;
        this.statusText = statusText;
        this.topLayout = topLayout;
        this.tvTips = tvTips;
    }
    /**
     * Accepts null; how the value is applied to the views is up to the implementing subclass.
     */
    public abstract void setAccountBindInfo(@Nullable AccountBindInfo accountBindInfo);

    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);
}
