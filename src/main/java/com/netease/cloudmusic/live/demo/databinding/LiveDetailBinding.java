/*
 * Declares the view references and bindable model slots for a room detail layout. Sixteen child
 * views are exposed as final fields, while five view models and a click listener are held as
 * protected fields for a subclass to bind. No setters, getters or inflate helpers are declared
 * here, so assigning the models and pushing their values into the views happens entirely in
 * subclasses.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView;
import com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel;
import com.netease.cloudmusic.live.demo.header.vm.TopNoticeHeaderViewModel;
import com.netease.cloudmusic.live.demo.sync.data.LiveRoomViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.volume.VolumeViewModel;
import com.netease.cloudmusic.ui.button.CustomButton;
import com.netease.cloudmusic.ui.button.CustomLoadingButton;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

public abstract class LiveDetailBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final Space spacerTop;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomButton actionButton;

  @NonNull
  public final Space spacerBottom;

  @NonNull
  public final CommonRecyclerView list;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Space spacer;

  @NonNull
  public final CustomLoadingButton loadingButton;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final CustomButton secondaryButton;

  @NonNull
  public final View footerView;

  @Bindable
  protected RoomSubscribeViewModel headerViewModel;

  @Bindable
  protected TopNoticeHeaderViewModel infoViewModel;

  @Bindable
  protected VolumeViewModel selectedItemViewModel;

  /**
   * Null until a subclass stores a listener; nothing here attaches it to any view.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  @Bindable
  protected RoomDetailViewModel roomDetailViewModel;

  @Bindable
  protected LiveRoomViewModel listViewModel;

  protected LiveDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, AvatarImage avatar, Space spacerTop, ImageView icon,
      CustomButton actionButton, Space spacerBottom, CommonRecyclerView list, FrameLayout container,
      TextView titleText, TextView subtitleText, Space spacer, CustomLoadingButton loadingButton,
      Barrier barrier, TextView labelText, CustomButton secondaryButton, View footerView) {
    // _localFieldCount tells the base class how many observable slots the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    // Each view is stored exactly as passed; the parameter order matches the field declaration
    // order, so a subclass must pass its views in that order.
    this.divider = divider;
    this.avatar = avatar;
    this.spacerTop = spacerTop;
    this.icon = icon;
    this.actionButton = actionButton;
    this.spacerBottom = spacerBottom;
    this.list = list;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.spacer = spacer;
    this.loadingButton = loadingButton;
    this.barrier = barrier;
    this.labelText = labelText;
    this.secondaryButton = secondaryButton;
    this.footerView = footerView;
  }
}
