/*
 * Holds typed references to the image view and donut progress view of one inflated layout, and
 * supplies static factories that inflate that layout into a binding. The shorter inflate forwards
 * the default binding component to the component-taking overload. A concrete subclass fills both
 * fields through the protected constructor.
 */
package com.netease.cloudmusic.commonui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.commonui.BrowserLayoutIds;
import com.netease.cloudmusic.image.attacher.NeteaseMusicScaledDraweeView;
import com.netease.cloudmusic.image.browser.ui.DonutProgress;

public abstract class DonutProgressBaseBinding extends ViewDataBinding {
    public final NeteaseMusicScaledDraweeView image;
    public final DonutProgress progress;

    protected DonutProgressBaseBinding(Object bindingComponent, View root, int localFieldCount, NeteaseMusicScaledDraweeView image, DonutProgress progress) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.progress = progress;
    }

    @NonNull
    public static DonutProgressBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Looks up the process-wide default component so callers without one still get a binding.
        // It then returns whatever the four-argument overload returns.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DonutProgressBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the donut progress layout id under root, attaching only when
        // attachToRoot is true, and returns the binding bound to it. The cast holds only while
        // that layout maps to a subclass of this type.
        return (DonutProgressBaseBinding) ViewDataBinding.inflateInternal(inflater, BrowserLayoutIds.donutProgress, root, attachToRoot, bindingComponent);
    }
}
