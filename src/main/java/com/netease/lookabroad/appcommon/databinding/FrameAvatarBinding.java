/*
 * Gives callers typed entry points to layout_common_empty. Each inflate overload ends in
 * inflateInternal with that layout id, filling in the default binding component when none is
 * given, and bind wraps a view that is already inflated.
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


/** The empty-state block the empty page includes three times. */
public abstract class FrameAvatarBinding extends ViewDataBinding {

    /**
     * Declares no view fields, so subclasses pass only the component, the root and the
     * observed-field count.
     */
    protected FrameAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static FrameAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FrameAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FrameAvatarBinding>inflateInternal(inflater, com.netease.lookabroad.appcommon.R.layout.layout_common_empty, root, attachToRoot, component);
    }

    @NonNull
    public static FrameAvatarBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): there is no parent and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static FrameAvatarBinding bind(@NonNull View view) {
        // The view must come from layout_common_empty, because the cast to this type rests on
        // that.
        return (FrameAvatarBinding) bind(DataBindingUtil.getDefaultComponent(), view, com.netease.lookabroad.appcommon.R.layout.layout_common_empty);
    }
}
