package com.netease.lookabroad.appcommon.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the divider layout: a text label and the divider line beside it.
 */
public abstract class AbstractDividerBinding extends ViewDataBinding {
  @NonNull
  public final TextView dividerText;

  @NonNull
  public final View divider;

  protected AbstractDividerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dividerText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerText = dividerText;
    this.divider = divider;
  }
}
