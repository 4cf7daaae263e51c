/*
 * Holds the four views of a buttons layout as final fields that the constructor fills in. It
 * declares no bindable variables, so subclasses supply all the binding logic.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CommonButton;

public abstract class ButtonsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CommonButton confirmButton;
  @NonNull
  public final TextView cancelButton;
  @NonNull
  public final ConstraintLayout container;
  @NonNull
  public final TextView subtitle;
  protected ButtonsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonButton confirmButton, TextView cancelButton, ConstraintLayout container, TextView subtitle) {
    // _localFieldCount tells ViewDataBinding how many observable fields a subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.container = container;
    this.subtitle = subtitle;
  }
}
