package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The message popup's binding: the copy and delete texts, no bindable variables, so nothing
 * rebinds after creation.
 */
public abstract class TwoTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView copy;

  @NonNull
  public final TextView delete;

  protected TwoTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView copy, TextView delete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copy = copy;
    this.delete = delete;
  }
}
