/*
 * Abstract base holding the five views of the confirm dialog, with no bindable variables. The
 * constructor takes cancel, confirm, credit, root and tips in that order, which
 * DialogProfileEditExitConfirmBinding fills from its slots 1, 4, 3, 0 and 2.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CommonButton;

public abstract class ProfileCardBinding2 extends ViewDataBinding {
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final CommonButton confirmButton;

  @NonNull
  public final TextView creditText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tipsText;

  protected ProfileCardBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelButton, CommonButton confirmButton, TextView creditText,
      ConstraintLayout rootLayout, TextView tipsText) {
    // The local field count is passed through unchanged; the dialog subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.creditText = creditText;
    this.rootLayout = rootLayout;
    this.tipsText = tipsText;
  }
}
