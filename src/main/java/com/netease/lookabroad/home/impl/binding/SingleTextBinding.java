/*
 * Inflates the binding_single_text layout with plain view binding, without any data-binding pass,
 * and exposes the root TextView under two names.
 */
package com.netease.lookabroad.home.impl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A plain view binding: the inflated root is itself the text view of one chat line.
 */
public final class SingleTextBinding implements ViewBinding {
  @NonNull
  private final TextView mRootView;

  @NonNull
  public final TextView textView;

  private SingleTextBinding(@NonNull TextView rootView) {
    this.mRootView = rootView;
    this.textView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return mRootView;
  }

  @NonNull
  public static SingleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters, but attaching is handled separately below;
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(com.netease.lookabroad.home.impl.LayoutIds.binding_single_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the layout's root element to be a TextView; any other root throws
    // ClassCastException here.
    return new SingleTextBinding((TextView) root);
  }
}
