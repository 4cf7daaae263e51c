/*
 * Base type for a binding exposing a CustomButton, an ImageView and a TextView as public final
 * fields; the constructor only stores the views a subclass passes in and hands the remaining
 * arguments to ViewDataBinding.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CustomButton;

public abstract class ButtonItemBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton button;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  protected ButtonItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton button, ImageView image, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.image = image;
    this.text = text;
  }
}
