/*
 * Exposes a frame layout and an image view as final fields set once by the constructor. No
 * bindable variables are declared, so the binding carries views only.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.CommonSimpleDraweeView;

public abstract class ImageFrameBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final CommonSimpleDraweeView imageView;

    protected ImageFrameBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frame, CommonSimpleDraweeView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frame = frame;
        this.imageView = imageView;
    }
}
