/*
 * Gives the picker's camera tile a typed binding with its one FrameLayout, plus static factories
 * for the item_picker_camera layout. Every inflate overload ends in the one that takes a component
 * and calls inflateInternal, and bind casts the binding found for an existing view.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;

/** The camera tile of the image picker. */
public abstract class CameraPickerItemBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout cameraLayout;

    protected CameraPickerItemBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout cameraLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraLayout = cameraLayout;
    }

    @NonNull
    public static CameraPickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null unless one was set globally.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CameraPickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CameraPickerItemBinding>inflateInternal(inflater, com.netease.lookabroad.appcommon.R.layout.item_picker_camera, root, attachToRoot, component);
    }

    @NonNull
    public static CameraPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and does not attach, so the tile's root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    public static CameraPickerItemBinding bind(@NonNull View view) {
        // The layout id tells bind which layout the view should come from, and the result is cast
        // to this type.
        return (CameraPickerItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, com.netease.lookabroad.appcommon.R.layout.item_picker_camera);
    }
}
