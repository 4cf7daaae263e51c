/*
 * Exposes the RecyclerView captured from the recycler view layout and inflates that layout through
 * static factories. The three-argument inflate forwards to the deprecated overload with the
 * default binding component. That overload inflates LayoutIds.recyclerViewLayout under the given
 * parent and casts the result to this type.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.live.startlive.LayoutIds;

public abstract class RecyclerViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected RecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */

  @NonNull
  @Deprecated
  public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies the new view's layout parameters and the view is
    // not added to it.
    return (RecyclerViewBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.recyclerViewLayout, root, attachToRoot, component);
  }
}
