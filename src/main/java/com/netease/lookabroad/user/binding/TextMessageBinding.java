/*
 * Abstract binding for a text message item with one TextView and three bindable values; the static
 * inflate methods create it from the item_text_message layout. inflate forwards to
 * inflateWithComponent with the default binding component, which inflates without a parent and
 * without attaching. The caller must therefore add the returned root view itself.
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

public abstract class TextMessageBinding extends ViewDataBinding {

        @Bindable
        protected ExtendViewModel viewModel;
        @Bindable
        protected TextMessage textMessage;
        @Bindable
        protected View.OnClickListener clickListener;

    @NonNull
    public final TextView contentText;

    protected TextMessageBinding(Object bindingComponent, View root, int localFieldCount
            , TextView contentText) {
        super(bindingComponent, root, localFieldCount);
        this.contentText = contentText;
    }

    public abstract void setTextMessage(@Nullable TextMessage TextMessage);

    public abstract void setViewModel(@Nullable ExtendViewModel ViewModel);


    @NonNull
    public static TextMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TextMessageBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.item_text_message, null, false, component);
    }
}
