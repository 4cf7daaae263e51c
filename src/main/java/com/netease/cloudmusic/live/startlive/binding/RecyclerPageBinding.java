/*
 * Exposes the NovaRecyclerView of the recycler page layout and inflates that layout through static
 * factories. The one-argument inflate passes the default binding component on to the deprecated
 * overload, which does the inflation and casts the result to this type.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView;
import com.netease.cloudmusic.live.startlive.LayoutIds;

public abstract class RecyclerPageBinding extends ViewDataBinding {
  @NonNull
  public final NovaRecyclerView recyclerView;

  protected RecyclerPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NovaRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */

  @NonNull
  @Deprecated
  public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the returned root is detached and gets no
    // layout parameters from a parent; adding it to a view tree is up to the caller.
    return (RecyclerPageBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.recyclerPageLayout, null, false, component);
  }
}
