/*
 * Abstract binding for a button layout that exposes one image view and a bindable ButtonInfo.
 * Concrete subclasses implement setInfo and do the actual binding. The static inflate methods
 * build the right subclass for LayoutIds.kl_live_layout_button through the data binding runtime.
 * Callers inflate, then call setInfo, and getInfo reads back whatever the subclass stored.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.LayoutIds;

public abstract class ButtonInfoBinding extends ViewDataBinding {
    // views
    @NonNull
    public final com.netease.cloudmusic.ui.CommonSimpleDraweeView image;
    // variables
    @Bindable protected com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo info;

    protected ButtonInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.cloudmusic.ui.CommonSimpleDraweeView image
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }
    public abstract void setInfo(@Nullable com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo info);

    @NonNull
    public static ButtonInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ButtonInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ButtonInfoBinding)inflateInternal(inflater, LayoutIds.kl_live_layout_button, root, attachToRoot, component);
    }


  @Nullable
  public com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo getInfo() {
    return info;
  }
}
