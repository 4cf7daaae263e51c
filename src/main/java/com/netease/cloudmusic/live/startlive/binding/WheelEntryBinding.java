/*
 * Base for a layout holding one WheelEntryView, with a bindable WheelViewModel named wheelItem
 * kept for a subclass to read; the protected constructor only stores the view it is given.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.View;

import androidx.databinding.Bindable;

import com.netease.cloudmusic.live.demo.bottom.wheel.ui.WheelEntryView;
import com.netease.cloudmusic.live.demo.module.binding.WheelViewModel;

public abstract class WheelEntryBinding extends androidx.databinding.ViewDataBinding {
    @Bindable
    protected WheelViewModel wheelItem;
    // views
    @androidx.annotation.NonNull
    public final WheelEntryView wheelView;

    protected WheelEntryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , WheelEntryView WheelView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.wheelView = WheelView;
    }

}
