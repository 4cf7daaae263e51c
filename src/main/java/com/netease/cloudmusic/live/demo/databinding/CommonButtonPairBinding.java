/*
 * Declares the view holder for a layout with a message label and confirm and cancel buttons inside
 * a constraint layout. It also holds one bindable click listener for a concrete subclass to apply.
 * No setter or getter for the listener is declared here, so only subclasses reach it.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CommonButton;

public abstract class CommonButtonPairBinding extends ViewDataBinding {
  @NonNull
  public final CommonButton confirmButton;

  @NonNull
  public final CommonButton cancelButton;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final ConstraintLayout dialogLayout;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The views are stored in parameter order, so a subclass must pass them in exactly these
   * positions; the two CommonButton arguments would compile even if swapped.
   */
  protected CommonButtonPairBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonButton confirmButton, CommonButton cancelButton, TextView messageLabel,
      ConstraintLayout dialogLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.messageLabel = messageLabel;
    this.dialogLayout = dialogLayout;
  }
}
