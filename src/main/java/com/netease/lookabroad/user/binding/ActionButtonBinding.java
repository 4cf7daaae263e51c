/*
 * Holds typed references to the four views of the action-button layout (a confirm button, title
 * and subtitle texts, and their container), so callers reach them without looking views up. The
 * static inflate path runs through inflateWithComponent, which inflates LayoutIds.ACTION_BUTTON
 * and casts the result. ActionButtonBindingImpl's constructor supplies the concrete views.
 */
package com.netease.lookabroad.user.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.user.LayoutIds;

public abstract class ActionButtonBinding extends ViewDataBinding {
  @NonNull
  public final CommonButton confirmButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * _localFieldCount is the number of observable fields the subclass watches;
   * ActionButtonBindingImpl passes 0.
   */
  protected ActionButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonButton confirmButton, AppCompatTextView titleText, ConstraintLayout container,
      AppCompatTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.container = container;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return ActionButtonBinding.inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActionButtonBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToParent false returns a detached root, so the caller must add it
    // to a view hierarchy.
    return (ActionButtonBinding)ViewDataBinding.<ActionButtonBinding>inflateInternal(inflater, LayoutIds.ACTION_BUTTON, null, false, component);
  }
}
