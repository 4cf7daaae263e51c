/*
 * Exposes a channel row's view binding: a FrameLayout container plus item and selected variables,
 * which subclasses must push into views through setItem and setSelected. Static inflate methods
 * build an instance from the CHANNEL_ITEM layout, and the three-argument form delegates to the
 * component form using the default binding component.
 */
package com.netease.lookabroad.payimpl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.payimpl.PayLayouts;
import com.netease.lookabroad.pay.ChannelItem;

public abstract class ChannelItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @Bindable
  protected ChannelItem mItem;

  @Bindable
  protected Boolean mSelected;

  /**
   * Receives the container already found in the inflated tree; the implementing subclass locates
   * it and passes it in here.
   */
  protected ChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  @Nullable
  public ChannelItem getItem() {
    return mItem;
  }

  @Nullable
  public Boolean getSelected() {
    return mSelected;
  }

  public abstract void setItem(@Nullable ChannelItem item);

  public abstract void setSelected(@Nullable Boolean selected);

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, which stays null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChannelItemBinding>inflateInternal(inflater, PayLayouts.CHANNEL_ITEM, root, attachToRoot, component);
  }
}
