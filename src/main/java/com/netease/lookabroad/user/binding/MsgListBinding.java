/*
 * Typed holder for the message-list screen: a back button, a spacer, a pull-to-refresh layout
 * around a recycler view, an empty-state text and the list container. It also carries a bindable
 * ExtendViewModel. setViewModel is abstract here; MsgListBindingImpl uses the model's LiveData to
 * drive the back button's visibility and tint and the empty text's color.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView;
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel;

public abstract class MsgListBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Space spacer;

  @NonNull
  public final CommonRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FrameLayout listContainer;

  /**
   * Read by MsgListBindingImpl.executeBindings and may be null; in that case both LiveData inputs
   * unbox to false.
   */
  @Bindable
  protected ExtendViewModel mViewModel;

  protected MsgListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, Space spacer, CommonRecyclerView recyclerView,
      SwipeRefreshLayout refreshLayout, TextView emptyText, FrameLayout listContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.spacer = spacer;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.emptyText = emptyText;
    this.listContainer = listContainer;
  }

  public abstract void setViewModel(@Nullable ExtendViewModel viewModel);
}
