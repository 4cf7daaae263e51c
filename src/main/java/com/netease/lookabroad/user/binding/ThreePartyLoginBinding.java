/*
 * Declares a third-party login binding: a custom button inside a frame layout, a message text
 * view, and a bindable click listener whose setter subclasses implement.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CustomButton;

public abstract class ThreePartyLoginBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton button;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView messageView;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Keeps the three view references the subclass found; the local field count goes to the base
   * unchanged.
   */
  protected ThreePartyLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton button, FrameLayout layout, TextView messageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.layout = layout;
    this.messageView = messageView;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
