/*
 * Abstract binding for the room user-list layout. It holds final references to the avatar, online
 * list, panels and a nested binding for the included profile header, plus six @Bindable variables.
 * Subclasses implement the six abstract setters. The getters here only return the protected
 * fields, which stay null until something assigns them.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel;
import com.netease.cloudmusic.live.demo.middle.online.ui.OnlineUserClipAvatar;
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineViewModel;
import com.netease.cloudmusic.live.demo.volume.VolumeViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.widget.FadingRecyclerView;
import com.netease.lookabroad.appcommon.profile.Profile;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

public abstract class LiveRoomUserListBinding extends ViewDataBinding {
  @NonNull
  public final ProfileHeaderBinding includedLayout;

  @NonNull
  public final OnlineUserClipAvatar clipAvatar;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final FadingRecyclerView onlineList;

  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AvatarImage avatar;

  @Bindable
  protected Profile mProfile;

  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected RoomDetailViewModel mRoomDetailVm;

  @Bindable
  protected RoomSubscribeViewModel mHeaderVm;

  @Bindable
  protected OnlineViewModel mOnlineUserVm;

  @Bindable
  protected VolumeViewModel mAvatarVm;

  protected LiveRoomUserListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProfileHeaderBinding includedLayout, OnlineUserClipAvatar clipAvatar, ImageView icon,
      LinearLayout container, TextView nameText, FadingRecyclerView onlineList,
      ConstraintLayout panel, ConstraintLayout rootLayout, AvatarImage avatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includedLayout = includedLayout;
    this.clipAvatar = clipAvatar;
    this.icon = icon;
    this.container = container;
    this.nameText = nameText;
    this.onlineList = onlineList;
    this.panel = panel;
    this.rootLayout = rootLayout;
    this.avatar = avatar;
  }

  /**
   * Each setter is implemented by the concrete binding. The matching getter below reads the
   * protected field, not anything taken back from the views.
   */
  public abstract void setProfile(@Nullable Profile profile);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setRoomDetailVm(@Nullable RoomDetailViewModel roomDetailVm);

  public abstract void setHeaderVm(@Nullable RoomSubscribeViewModel headerVm);

  public abstract void setOnlineUserVm(@Nullable OnlineViewModel onlineUserVm);

  public abstract void setAvatarVm(@Nullable VolumeViewModel avatarVm);

  /**
   * Returns the stored view model as is, or null if it was never set or was set to null.
   */
  @Nullable
  public RoomDetailViewModel getRoomDetailVm() {
    return mRoomDetailVm;
  }

  @Nullable
  public OnlineViewModel getOnlineUserVm() {
    return mOnlineUserVm;
  }

  @Nullable
  public RoomSubscribeViewModel getHeaderVm() {
    return mHeaderVm;
  }

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @Nullable
  public VolumeViewModel getAvatarVm() {
    return mAvatarVm;
  }

  @Nullable
  public Profile getProfile() {
    return mProfile;
  }
}
