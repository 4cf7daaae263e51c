/*
 * Holds a binding that exposes one CommonSimpleDraweeView, created from the LayoutIds.drawee_view
 * layout. Both inflate overloads end in ViewDataBinding.inflateInternal, and the short form
 * supplies DataBindingUtil's default component. attachToRoot decides whether the inflated layout
 * is added to root or whether root only supplies layout parameters.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.LayoutIds;
import com.netease.cloudmusic.ui.CommonSimpleDraweeView;

public abstract class DraweeViewBinding extends ViewDataBinding {
  @NonNull
  public final CommonSimpleDraweeView imageView;

  protected DraweeViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonSimpleDraweeView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Set once here, because the field is final and non-null; a subclass passes in the view it
    // found in the layout.
    this.imageView = imageView;
  }

  @NonNull
  public static DraweeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DraweeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DraweeViewBinding>inflateInternal(inflater, LayoutIds.drawee_view, root, attachToRoot, component);
  }
}
