/*
 * Declares the view holder for a user-on-mic panel. It has sixteen views: icons, labels and
 * containers for follow, mic, mute, more, kick and invite actions, plus close and more buttons and
 * the root constraint layout. It holds four bindable inputs: a click listener, a UserOnMicMeta, a
 * RoomDetailViewModel and a UserSettingsViewModel. Each input has an abstract setter, which the
 * concrete subclass implements, and a getter that returns the stored field, which is null until
 * something is set.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.user.meta.UserOnMicMeta;
import com.netease.lookabroad.user.vm.UserSettingsViewModel;

public abstract class UserOnMicBinding extends ViewDataBinding {
  @NonNull
  public final ImageView followIcon;

  @NonNull
  public final LinearLayout followContainer;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final TextView micLabel;

  @NonNull
  public final LinearLayout micContainer;

  @NonNull
  public final ImageView muteIcon;

  @NonNull
  public final TextView muteLabel;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final LinearLayout moreContainer;

  @NonNull
  public final ImageView kickIcon;

  @NonNull
  public final TextView kickLabel;

  @NonNull
  public final LinearLayout inviteContainer;

  @NonNull
  public final ImageView inviteIcon;

  @NonNull
  public final TextView inviteLabel;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected UserOnMicMeta mUserOnMicMeta;

  @Bindable
  protected RoomDetailViewModel mRoomDetail;

  /**
   * The vm accessors work on this field: getVm returns mUserVm, even though the setter is named
   * setVm.
   */
  @Bindable
  protected UserSettingsViewModel mUserVm;

  /**
   * Sixteen views are assigned in parameter order. A subclass must pass them in exactly this
   * order, because several share a type (ImageView, TextView, LinearLayout) and a swap would still
   * compile.
   */
  protected UserOnMicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView followIcon, LinearLayout followContainer, ImageButton closeButton, ImageView micIcon,
      TextView micLabel, LinearLayout micContainer, ImageView muteIcon, TextView muteLabel,
      ImageButton moreButton, LinearLayout moreContainer, ImageView kickIcon, TextView kickLabel,
      LinearLayout inviteContainer, ImageView inviteIcon, TextView inviteLabel,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.followIcon = followIcon;
    this.followContainer = followContainer;
    this.closeButton = closeButton;
    this.micIcon = micIcon;
    this.micLabel = micLabel;
    this.micContainer = micContainer;
    this.muteIcon = muteIcon;
    this.muteLabel = muteLabel;
    this.moreButton = moreButton;
    this.moreContainer = moreContainer;
    this.kickIcon = kickIcon;
    this.kickLabel = kickLabel;
    this.inviteContainer = inviteContainer;
    this.inviteIcon = inviteIcon;
    this.inviteLabel = inviteLabel;
    this.rootLayout = rootLayout;
  }

  /**
   * This single listener is the one the concrete subclass is expected to attach to the panel's
   * clickable views; it is stored in mClickListener.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setUserOnMicMeta(@Nullable UserOnMicMeta userOnMicMeta);

  public abstract void setRoomDetail(@Nullable RoomDetailViewModel roomDetail);

  public abstract void setVm(@Nullable UserSettingsViewModel vm);

  /**
   * Returns whatever was last stored in mUserVm, or null.
   */
  @Nullable
  public UserSettingsViewModel getVm() {
    return mUserVm;
  }

  @Nullable
  public RoomDetailViewModel getRoomDetail() {
    return mRoomDetail;
  }

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @Nullable
  public UserOnMicMeta getUserOnMicMeta() {
    return mUserOnMicMeta;
  }
}
