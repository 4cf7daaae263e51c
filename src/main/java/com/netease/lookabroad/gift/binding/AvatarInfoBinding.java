/*
 * Gives typed access to the five views of the avatar-info layout: an avatar image and four text
 * views, held in public final fields that are set once in the constructor. The inflate methods
 * load GiftLayouts.avatarInfo through ViewDataBinding.inflateInternal and return the concrete
 * binding. The three-argument form passes the default binding component on to the four-argument
 * form.
 */
package com.netease.lookabroad.gift.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;
import com.netease.lookabroad.gift.GiftLayouts;

public abstract class AvatarInfoBinding extends ViewDataBinding {

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView nameView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView levelView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView descView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tagView;

  /**
   * Subclasses pass in the views they located in the inflated hierarchy, and _localFieldCount
   * sizes the base class's table of observed fields.
   */
  protected AvatarInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarImage avatar, androidx.appcompat.widget.AppCompatTextView nameView,
      androidx.appcompat.widget.AppCompatTextView levelView,
      androidx.appcompat.widget.AppCompatTextView descView,
      androidx.appcompat.widget.AppCompatTextView tagView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.nameView = nameView;
    this.levelView = levelView;
    this.descView = descView;
    this.tagView = tagView;
  }

  @NonNull
  public static AvatarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AvatarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Whether the returned root is attached to root follows attachToRoot, as with a plain
    // LayoutInflater call.
    return ViewDataBinding.<AvatarInfoBinding>inflateInternal(inflater, GiftLayouts.avatarInfo, root, attachToRoot, component);
  }
}
