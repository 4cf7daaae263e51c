/*
 * Declares the list layout's typed views, a recycler view and an empty-state text, along with the
 * bindable ListUIInfo that the subclass applies through setUiInfo. The inflate methods load
 * GiftLayouts.giftList through inflateInternal, and the three-argument form supplies the default
 * binding component.
 */
package com.netease.lookabroad.gift.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView;
import com.netease.lookabroad.gift.GiftLayouts;
import com.netease.lookabroad.gift.panel.meta.ListUIInfo;

public abstract class ListBinding extends ViewDataBinding {

  @NonNull
  public final NovaRecyclerView recyclerView;

  @NonNull
  public final TextView emptyView;

  @Bindable
  protected ListUIInfo mUiInfo;

  protected ListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NovaRecyclerView recyclerView, TextView emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

  /**
   * Null is accepted, and the subclass then treats the list as not empty, showing the recycler
   * view.
   */
  public abstract void setUiInfo(@Nullable ListUIInfo uiInfo);

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Whether the inflated root is attached to root follows attachToRoot.
    return ViewDataBinding.<ListBinding>inflateInternal(inflater, GiftLayouts.giftList, root, attachToRoot, component);
  }
}
