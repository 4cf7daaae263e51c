/*
 * Declares the data-binding base for the home feed layout. It holds the five views the layout
 * exposes and a bindable view-model slot. Its static inflate methods build a concrete binding from
 * LayoutIds.homeFeed, and a subclass implements setFeedData to decide how the view model drives
 * the views.
 */
package com.netease.lookabroad.home.impl.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.lookabroad.home.feed.ui.HomeFeedRecyclerView;
import com.netease.lookabroad.home.feed.viewmodel.HomeFeedViewModel;
import com.netease.lookabroad.home.impl.LayoutIds;

public abstract class HomeFeedBinding extends ViewDataBinding {
  @NonNull
  public final HomeFeedRecyclerView feedList;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @Bindable
  protected HomeFeedViewModel feedData;

  protected HomeFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HomeFeedRecyclerView feedList, AppCompatImageView firstImage, AppCompatImageView secondImage,
      SwipeRefreshLayout refreshLayout, ConstraintLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.feedList = feedList;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.refreshLayout = refreshLayout;
    this.contentLayout = contentLayout;
  }

  public abstract void setFeedData(@Nullable HomeFeedViewModel feedData);

  @NonNull
  public static HomeFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // hierarchy itself. The deprecated overload lets a caller pass its own binding component
    // instead of the default one.
    return ViewDataBinding.<HomeFeedBinding>inflateInternal(inflater, LayoutIds.homeFeed, null, false, component);
  }
}
