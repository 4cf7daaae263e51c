/*
 * Declares the view holder for an RTC user avatar layout: an avatar image, a name label, badge and
 * status icons, and two spacers inside a constraint layout. It has two bindable inputs, an Integer
 * index and an RtcUserInfo. Only the index has accessors here: setIndex is left to the concrete
 * subclass, and getIndex returns the stored value.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.rtc.RtcUserInfo;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

public abstract class RtcUserAvatarBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView nameLabel;

  @Bindable
  protected Integer mIndex;

  /**
   * This class declares no accessor for mRtcUser, so only subclasses can read or write it.
   */
  @Bindable
  protected RtcUserInfo mRtcUser;

  /**
   * Seven views are assigned in parameter order; topSpace and bottomSpace, and badgeIcon and
   * statusIcon, share types, so a swap would still compile.
   */
  protected RtcUserAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarImage avatar, ConstraintLayout rootLayout, Space topSpace, Space bottomSpace,
      ImageView badgeIcon, ImageView statusIcon, TextView nameLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.rootLayout = rootLayout;
    this.topSpace = topSpace;
    this.bottomSpace = bottomSpace;
    this.badgeIcon = badgeIcon;
    this.statusIcon = statusIcon;
    this.nameLabel = nameLabel;
  }

  public abstract void setIndex(@Nullable Integer index);

  @Nullable
  public Integer getIndex() {
    // Returns null until an index has been stored.
    return mIndex;
  }
}
