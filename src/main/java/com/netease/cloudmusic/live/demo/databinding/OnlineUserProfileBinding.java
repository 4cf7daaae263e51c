/*
 * Declares a binding with no exposed views and one bindable OnlineUserProfile field; subclasses
 * pass the root and local field count to ViewDataBinding.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineUserProfile;

public abstract class OnlineUserProfileBinding extends ViewDataBinding {
  @Bindable
  protected OnlineUserProfile profile;

  protected OnlineUserProfileBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
