/*
 * Holds typed references to five views of one layout (a button, three text views and a constraint
 * container), so callers reach them without lookups; a subclass supplies the views through the
 * constructor.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CommonButton;

public abstract class CommonButtonLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CommonButton button;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView descriptionView;

  /**
   * The fields are final, so a binding keeps the same five views for its whole life; the local
   * field count goes to the base unchanged.
   */
  protected CommonButtonLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonButton button, TextView titleView, TextView subtitleView, ConstraintLayout container,
      TextView descriptionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.container = container;
    this.descriptionView = descriptionView;
  }
}
