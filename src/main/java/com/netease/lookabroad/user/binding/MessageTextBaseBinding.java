/*
 * Abstract binding for a message row that holds one text view, plus a view model and a tip message
 * as bindable protected fields. Subclasses must implement setViewModel, and no setter for the
 * message is declared here.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.privateMsg.meta.msg.TipMessage;

public abstract class MessageTextBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView textView;

    @Bindable
    protected com.netease.lookabroad.privateMsg.vm.ExtendViewModel viewModel;
    @Bindable
    protected TipMessage message;

    protected MessageTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    public abstract void setViewModel(@Nullable com.netease.lookabroad.privateMsg.vm.ExtendViewModel viewModel);

}
