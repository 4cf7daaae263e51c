/*
 * Binding for a single image message view. It exposes the image view and two bindable variables,
 * the message to show and a click handler. Its inflate helpers build the layout and return it
 * already cast to this type.
 */
package com.netease.lookabroad.user.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.lookabroad.privateMsg.meta.msg.ImageMessage;
import com.netease.lookabroad.user.LayoutIds;

public abstract class ImageMessageBinding extends ViewDataBinding {
    @NonNull
    public final CommonSimpleDraweeView imageView;
    @Bindable
    protected ImageMessage mImageMessage;
    @Bindable
    protected View.OnClickListener mClickHandler;
    protected ImageMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CommonSimpleDraweeView imageView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }
    public abstract void setImageMessage(@Nullable ImageMessage ImageMessage);
    public abstract void setClickHandler(@Nullable android.view.View.OnClickListener ClickHandler);

    /**
     * Delegates to the deprecated overload with the default component from DataBindingUtil, which
     * is null unless one has been set.
     */
    @NonNull
    public static ImageMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ImageMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToParent false, so the root comes back detached and
        // the caller must add it to a container.
        return (ImageMessageBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.imageMessage, null, false, bindingComponent);
    }
}
