/*
 * Typed holder for an icon view and a name view bound to one SpecialToneMeta. The inflate methods
 * create it from LayoutIds.specialTone, and the returned concrete subclass supplies the views and
 * implements the setter.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.cloudmusic.live.ademo.music.specialtone.SpecialToneMeta;
import com.netease.cloudmusic.live.startlive.LayoutIds;

public abstract class SpecialToneBinding extends ViewDataBinding {
    @NonNull
    public final SimpleDraweeView iconView;
    @NonNull
    public final TextView nameView;
    /**
     * Written only through the abstract setter; stays null until it is called.
     */
    @Bindable
    protected SpecialToneMeta mSpecialToneMeta;

    protected SpecialToneBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SimpleDraweeView iconView, TextView nameView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.nameView = nameView;
    }
    public abstract void setSpecialToneMeta(@Nullable SpecialToneMeta specialToneMeta);

    /**
     * Takes a parent and attachToRoot, so the layout's params can be resolved against root, and it
     * is added to root only when attachToRoot is true.
     */
    @NonNull
    public static SpecialToneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SpecialToneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (SpecialToneBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.specialTone, root, attachToRoot, component);
    }
}
