/*
 * Declares the typed holder for the avatar_item layout: an avatar image, a frame container and a
 * title text, which the subclass passes in and this class exposes as final fields. Both inflate
 * methods go through the data binding runtime, which inflates R.layout.avatar_item and creates the
 * concrete binding for it.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.R;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

public abstract class AvatarItemBinding extends ViewDataBinding {
  protected AvatarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarImage avatar, FrameLayout container, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.container = container;
    this.title = title;
  }

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView title;

  /**
   * Uses the process-wide default binding component, so callers that never set one get the same
   * result as the four-argument overload.
   */
  @NonNull
  public static AvatarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AvatarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the returned root view
    // is not added to it.
    return ViewDataBinding.<AvatarItemBinding>inflateInternal(inflater, R.layout.avatar_item, root, attachToRoot, component);
  }
}
