/*
 * Holds the icon, content layout and sliding layout of the sliding container layout, and offers
 * factories that inflate it into a binding. Both inflate overloads build the layout detached, with
 * no parent and attachToRoot false, so the caller must add the returned root view to a parent
 * itself.
 */
package com.netease.cloudmusic.commonui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.bottom.StableSlidingLayout;
import com.netease.cloudmusic.commonui.BrowserLayoutIds;
import com.netease.cloudmusic.ui.FitSystemWindowHackLinearLayout;

public abstract class SlidingLayoutBaseBinding extends ViewDataBinding {
    public final ImageView icon;
    public final FitSystemWindowHackLinearLayout contentLayout;
    public final StableSlidingLayout slidingLayout;

    protected SlidingLayoutBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, FitSystemWindowHackLinearLayout contentLayout, StableSlidingLayout slidingLayout) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.contentLayout = contentLayout;
        this.slidingLayout = slidingLayout;
    }

    @NonNull
    public static SlidingLayoutBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies the default binding component, so this one-argument form returns the same kind
        // of binding as the deprecated overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SlidingLayoutBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The null parent means layout params from the layout's root are not resolved against any
        // container. The cast holds only while the sliding container layout id maps to a subclass
        // of this binding.
        return (SlidingLayoutBaseBinding) ViewDataBinding.inflateInternal(inflater, BrowserLayoutIds.slidingContainer, null, false, bindingComponent);
    }
}
