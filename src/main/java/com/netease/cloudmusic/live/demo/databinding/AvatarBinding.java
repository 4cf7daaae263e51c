/*
 * Base binding type that exposes an avatar image, a frame container and a title text view as final
 * fields, each assigned once by the protected constructor that a concrete binding subclass calls.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

public abstract class AvatarBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView title;

  protected AvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarImage avatar, FrameLayout layout, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.layout = layout;
    this.title = title;
  }
}
