/*
 * Abstract binding base for a layout with at, chat, follow and unfollow controls inside a
 * ConstraintLayout. Its constructor stores the view references once. It declares three @Bindable
 * variables (click handler, follow view model, tracker config) that subclasses must accept through
 * the abstract setters and then use in their own binding passes.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.user.login2.ProfileTracker;
import com.netease.lookabroad.user.vm.UserSettingsViewModel;

public abstract class LiveRoomControlBase extends ViewDataBinding {
  @NonNull
  public final ImageView atButton;

  @NonNull
  public final CommonButton chatButton;

  @NonNull
  public final ImageButton chatIcon;

  @NonNull
  public final CommonButton followButton;

  @NonNull
  public final ImageButton unfollowButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Protected so a subclass setter can store the value here and its executeBindings can read it.
   */
  @Bindable
  protected View.OnClickListener mClickHandler;

  @Bindable
  protected UserSettingsViewModel mFollowViewModel;

  @Bindable
  protected ProfileTracker mConfig;

  protected LiveRoomControlBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView atButton, CommonButton chatButton, ImageButton chatIcon,
      CommonButton followButton, ImageButton unfollowButton, ConstraintLayout rootLayout) {
    // ViewDataBinding uses the local field count to size its table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.atButton = atButton;
    this.chatButton = chatButton;
    this.chatIcon = chatIcon;
    this.followButton = followButton;
    this.unfollowButton = unfollowButton;
    this.rootLayout = rootLayout;
  }

  /**
   * All three setters accept null; what a null does is decided by each subclass.
   */
  public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

  public abstract void setFollowViewModel(@Nullable UserSettingsViewModel followViewModel);

  public abstract void setConfig(@Nullable ProfileTracker config);
}
