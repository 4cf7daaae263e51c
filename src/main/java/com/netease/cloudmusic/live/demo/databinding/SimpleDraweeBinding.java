/*
 * Declares the view holder for a layout with one CommonSimpleDraweeView, plus a bindable image URL
 * string for a concrete subclass to apply. No accessor for the URL is declared here.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.CommonSimpleDraweeView;

public abstract class SimpleDraweeBinding extends ViewDataBinding {
  @NonNull
  public final CommonSimpleDraweeView cover;

  @Bindable
  protected String mImageUrl;

  protected SimpleDraweeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonSimpleDraweeView cover) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
  }
}
