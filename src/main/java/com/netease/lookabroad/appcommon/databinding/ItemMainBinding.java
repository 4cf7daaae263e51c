/*
 * Base binding for the item layout, holding its icon, image, check box, button, container and
 * three text views as public final fields, and offering static inflation. inflate supplies the
 * default DataBindingComponent and defers to inflateWithComponent. That method inflates
 * AppResourceLayouts.itemMain through ViewDataBinding.inflateInternal and casts the result to this
 * type.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CustomButton;
import com.netease.lookabroad.appcommon.AppResourceLayouts;

public abstract class ItemMainBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final CustomButton button;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView actionText;

  /**
   * Only stores the views; the concrete binding decides which inflated view goes into each
   * parameter.
   */
  protected ItemMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, CustomButton button, AppCompatImageView image, CheckBox checkBox,
      LinearLayout layout, AppCompatTextView titleText, AppCompatTextView subtitleText,
      AppCompatTextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.button = button;
    this.image = image;
    this.checkBox = checkBox;
    this.layout = layout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
  }

  @NonNull
  public static ItemMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses whatever component DataBindingUtil holds as its default at call time, which is null if
    // none was set.
    return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMainBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object bindingComponent) {
    // The cast throws ClassCastException if the binding produced for this layout is not an
    // ItemMainBinding.
    return (ItemMainBinding) ViewDataBinding.inflateInternal(inflater, AppResourceLayouts.itemMain, parent, attachToParent, bindingComponent);
  }
}
