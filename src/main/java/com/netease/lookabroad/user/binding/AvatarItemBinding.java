/*
 * Declares the binding for an avatar list item: it holds the image view, the name text and the
 * action text, plus a bindable `selected` flag. A subclass must implement `setSelected` to push
 * that flag into the views. Callers get instances from the `inflate` methods, which inflate the
 * `LayoutIds.avatarItem` layout through `ViewDataBinding.inflateInternal`.
 */
package com.netease.lookabroad.user.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.lookabroad.user.LayoutIds;

public abstract class AvatarItemBinding extends ViewDataBinding {
  @NonNull
  public final CommonSimpleDraweeView imageView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView actionView;

  @Bindable
  protected Boolean selected;

  /**
   * Receives the views the subclass already looked up from the inflated root, and forwards
   * `_localFieldCount` so `ViewDataBinding` can size its observer slots.
   */
  protected AvatarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonSimpleDraweeView imageView, TextView nameView, TextView actionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.nameView = nameView;
    this.actionView = actionView;
  }

  public abstract void setSelected(@Nullable Boolean selected);

  @NonNull
  public static AvatarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from `DataBindingUtil`, so plain callers never have to pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AvatarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates `LayoutIds.avatarItem` into `root` (attached only when `attachToRoot` is true) and
    // returns the binding for the new view tree.
    return ViewDataBinding.<AvatarItemBinding>inflateInternal(inflater, LayoutIds.avatarItem, root, attachToRoot, component);
  }
}
