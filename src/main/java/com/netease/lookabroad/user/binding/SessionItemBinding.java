/*
 * Abstract data-binding base for one row of a session list, holding eight views and three bindable
 * values. Concrete subclasses supply the setters, so how the session item, view model and listener
 * reach the views is decided there.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;
import com.netease.lookabroad.privateMsg.session.SingleSessionItem;
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel;

/**
 * Base binding for one session list item: the view model, the session item and the click listener.
 */
public abstract class SessionItemBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImage avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final CommonSimpleDraweeView ivLiveStatus;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final TextView unreadText;

  @Bindable
  protected ExtendViewModel viewModel;

  @Bindable
  protected SingleSessionItem sessionItem;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * The views are stored in the given order. avatarImage and ivLiveStatus are separate views.
   */
  protected SessionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarImage avatarImage, TextView nameText, TextView timeText,
      CommonSimpleDraweeView ivLiveStatus, TextView messageText, ConstraintLayout itemLayout,
      TextView badgeText, TextView unreadText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.timeText = timeText;
    this.ivLiveStatus = ivLiveStatus;
    this.messageText = messageText;
    this.itemLayout = itemLayout;
    this.badgeText = badgeText;
    this.unreadText = unreadText;
  }

  public abstract void setViewModel(@Nullable ExtendViewModel viewModel);

  public abstract void setSessionItem(@Nullable SingleSessionItem sessionItem);

  public abstract void setClickHandler(@Nullable View.OnClickListener clickListener);
}
