/*
 * Abstract binding for one online-user entry with an avatar, a name text and their container. It
 * carries a nullable index and a user profile as bindable values. Subclasses supply setIndex and
 * decide how those values reach the views.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineUserProfile;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

public abstract class NormalOnlineBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView nameText;

  @Bindable
  protected Integer mIndex;

  @Bindable
  protected OnlineUserProfile mUserProfile;

  /**
   * Views arrive by position: the avatar, the container, then the name text.
   */
  protected NormalOnlineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarImage avatar, ConstraintLayout container, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.container = container;
    this.nameText = nameText;
  }

  public abstract void setIndex(@Nullable Integer index);

  @Nullable
  public Integer getIndex() {
    // Returns the last index a subclass setter stored, or null.
    return mIndex;
  }
}
