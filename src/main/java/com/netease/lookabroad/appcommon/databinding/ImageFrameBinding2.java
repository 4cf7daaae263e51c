/*
 * Base type for a binding exposing a FrameLayout and an ImageView as public final fields; the
 * constructor stores the views a subclass passes in and forwards the rest to ViewDataBinding.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageFrameBinding2 extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView image;

  protected ImageFrameBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.image = image;
  }
}
