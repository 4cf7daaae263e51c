/*
 * Abstract binding for the empty-feed layout. It exposes a button, an icon and two text views, and
 * declares no bindable variables. The static inflate methods load LayoutResIds.feedEmpty through
 * the data-binding runtime.
 */
package com.netease.lookabroad.home.interf.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.home.interf.LayoutResIds;

public abstract class EmptyFeedBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final CommonButton button;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * The concrete subclass passes in views it has already resolved, and they are stored once and
   * never reassigned.
   */
  protected EmptyFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonButton button, ImageView icon, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /**
   * Uses the default DataBindingComponent from DataBindingUtil, which is null unless one was
   * registered.
   */
  @NonNull
  public static EmptyFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmptyFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates LayoutResIds.feedEmpty, and the mapper above turns its root into an
    // EmptyFeedBindingImpl.
    return ViewDataBinding.<EmptyFeedBinding>inflateInternal(inflater, LayoutResIds.feedEmpty, root, attachToRoot, component);
  }
}
