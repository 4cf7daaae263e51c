/*
 * Holds the two views of the swipe-refresh layout, a CommonRecyclerView and a
 * CommonSwipeRefreshLayout, as final fields set once through the constructor by a subclass. Unlike
 * the other page bindings, it declares no inflate factory.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView;
import com.netease.cloudmusic.ui.swipelayout.CommonSwipeRefreshLayout;

public abstract class SwipeRefreshBinding extends ViewDataBinding {
  @NonNull
  public final CommonRecyclerView recyclerView;

  @NonNull
  public final CommonSwipeRefreshLayout swipeRefresh;

  protected SwipeRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonRecyclerView recyclerView, CommonSwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }
}
