/*
 * Base type for a binding whose layout exposes one LinearLayout; the constructor stores the view a
 * subclass passes in and forwards the rest to ViewDataBinding.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractLinearBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layout;

  protected AbstractLinearBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
  }
}
