/*
 * Binds a single TextView for a text message item, with bindable message, view model and click
 * listener fields. inflate builds the binding from the item layout using the default binding
 * component. The message and view model setters are abstract, so a subclass decides how they reach
 * the view.
 */
package com.netease.lookabroad.user.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.privateMsg.meta.msg.TextMessage;
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel;
import com.netease.lookabroad.user.LayoutIds;

public abstract class TextMessageBinding2 extends ViewDataBinding {

    @NonNull
    public final TextView textView;
    @Bindable
    protected ExtendViewModel messageViewModel;
    @Bindable
    protected TextMessage message;
    @Bindable
    protected View.OnClickListener clickListener;

    protected TextMessageBinding2(Object bindingComponent, View root, int localFieldCount, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }

    @NonNull
    public static TextMessageBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TextMessageBinding2 inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller adds the root view itself.
        // The cast relies on this layout producing this binding type.
        return (TextMessageBinding2)ViewDataBinding.inflateInternal(inflater, LayoutIds.itemTextMessage, null, false, bindingComponent);
    }

    public abstract void setMessageViewModel(@Nullable ExtendViewModel viewModel);

    public abstract void setMessage(@Nullable TextMessage message);

}
