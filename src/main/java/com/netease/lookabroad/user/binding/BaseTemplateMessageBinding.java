/*
 * Typed view holder for the LayoutIds.templateV3Message layout. It exposes the layout's text,
 * icon, background and constraint layout views, and three bindable variables: an ExtendViewModel,
 * a TemplateV3Message and a click listener. Subclasses implement setMessageViewModel and
 * setMessage to store those values and request rebinds. inflate creates the view with no parent
 * and does not attach it, so the caller must add getRoot() to a container itself.
 */
package com.netease.lookabroad.user.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.LayoutIds;

public abstract class BaseTemplateMessageBinding extends ViewDataBinding {
    @NonNull
    public final TextView jumpTextView;
    @NonNull
    public final View backgroundView;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView contentView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout templateView;
    @Bindable
    protected com.netease.lookabroad.privateMsg.vm.ExtendViewModel viewModel;
    @Bindable
    protected com.netease.lookabroad.privateMsg.meta.msg.TemplateV3Message message;
    /**
     * No setter for this variable is declared here, so only subclasses can assign it.
     */
    @Bindable
    protected View.OnClickListener clickListener;
    protected BaseTemplateMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView jumpTextView, View backgroundView, ImageView iconImage, TextView contentView, androidx.constraintlayout.widget.ConstraintLayout templateView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.jumpTextView = jumpTextView;
        this.backgroundView = backgroundView;
        this.iconImage = iconImage;
        this.contentView = contentView;
        this.templateView = templateView;
    }
    public abstract void setMessageViewModel(@Nullable com.netease.lookabroad.privateMsg.vm.ExtendViewModel viewModel);

    public abstract void setMessage(@Nullable com.netease.lookabroad.privateMsg.meta.msg.TemplateV3Message message);

    @NonNull
    public static BaseTemplateMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static BaseTemplateMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent the inflater has nothing to build layout params from. The root's
        // layout params are therefore set when the caller adds it to a container.
        return (BaseTemplateMessageBinding)inflateInternal(inflater, LayoutIds.templateV3Message, null, false, bindingComponent);
    }
}
