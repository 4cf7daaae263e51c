/*
 * Abstract data-binding base for the user_abstract layout, with nine text and row views and a
 * bindable click listener. Both static inflate methods end in ViewDataBinding.inflateInternal with
 * that layout id, which inflates the layout and returns the binding for it.
 */
package com.netease.lookabroad.user.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.LayoutIds;

public abstract class UserAbstractBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView actionText;

  @Bindable
  protected View.OnClickListener clickListener;

  protected UserAbstractBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelText, TextView confirmText, TextView titleText, TextView subtitleText,
      TextView tipText, TextView hintText, LinearLayout buttonRow, TextView footerText,
      TextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.tipText = tipText;
    this.hintText = hintText;
    this.buttonRow = buttonRow;
    this.footerText = footerText;
    this.actionText = actionText;
  }

  /**
   * Uses the default binding component from DataBindingUtil, so callers without a custom component
   * can omit it.
   */
  @NonNull
  public static UserAbstractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated but still the overload the other one calls; component is passed straight through to
   * inflateInternal.
   */
  @NonNull
  @Deprecated
  public static UserAbstractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserAbstractBinding>inflateInternal(inflater, LayoutIds.user_abstract, root, attachToRoot, component);
  }
}
