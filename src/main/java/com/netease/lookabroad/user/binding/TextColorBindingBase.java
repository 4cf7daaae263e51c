/*
 * An abstract base for the empty message-list row's binding. It holds two text views and an
 * indicator icon, plus a bindable ExtendViewModel that a concrete binding sets through
 * setViewModel. getViewModel returns the mViewModel field as last written. inflate creates the
 * concrete binding for LayoutIds.ITEM_PRIVATE_MSG_HOME_EMPTY_MSG with the default binding
 * component.
 */
package com.netease.lookabroad.user.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.privateMsg.vm.ExtendViewModel;
import com.netease.lookabroad.user.LayoutIds;

/**
 * Binding of the empty message-list row (layout item_private_msg_home_empty_msg): a title and a
 * subtitle coloured by the view model's status, and an indicator icon.
 */
public abstract class TextColorBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView textView;
    @NonNull
    public final ImageView indicatorIcon;
    @NonNull
    public final TextView subTextView;
    /**
     * The binding is not created with this model; it stays null until setViewModel is called.
     */
    @Bindable
    protected ExtendViewModel mViewModel;

    protected TextColorBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            TextView textView, ImageView indicatorIcon, TextView subTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
        this.indicatorIcon = indicatorIcon;
        this.subTextView = subTextView;
    }

    public abstract void setViewModel(@Nullable ExtendViewModel viewModel);

    @Nullable
    public ExtendViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static TextColorBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The explicit type argument makes inflateInternal return this base type directly.
        return ViewDataBinding.<TextColorBindingBase>inflateInternal(inflater, LayoutIds.ITEM_PRIVATE_MSG_HOME_EMPTY_MSG, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
