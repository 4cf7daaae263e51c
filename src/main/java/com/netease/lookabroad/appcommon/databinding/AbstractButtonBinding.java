/*
 * Base type for a binding whose layout exposes one BaeBtn; the constructor keeps the view a
 * subclass passes in as the public button field.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.appcommon.ui.widget.BaeBtn;

public abstract class AbstractButtonBinding extends ViewDataBinding {
  @NonNull
  public final BaeBtn button;

  protected AbstractButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaeBtn button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }
}
