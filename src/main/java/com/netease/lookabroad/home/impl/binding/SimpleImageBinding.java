/*
 * View binding for a layout whose root is itself the image view. inflate creates the view
 * unattached, optionally adds it to the parent, then bind wraps it. The returned object's root and
 * image field are the same view.
 */
package com.netease.lookabroad.home.impl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class SimpleImageBinding implements ViewBinding {
  @NonNull
  private final SimpleDraweeView mRootView;

  @NonNull
  public final SimpleDraweeView image;

  private SimpleImageBinding(@NonNull SimpleDraweeView rootView,
      @NonNull SimpleDraweeView image) {
    this.mRootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return mRootView;
  }

  @NonNull
  public static SimpleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the inflated root rather than the parent, so bind
    // receives the image view. When attachToParent is true, a null parent throws at addView.
    View root = inflater.inflate(com.netease.lookabroad.home.impl.LayoutIds.binding_simple_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with a ClassCastException.
    SimpleDraweeView view = (SimpleDraweeView) rootView;

    return new SimpleImageBinding(view, view);
  }
}
