/*
 * Binds a profile header layout to a user view model and a click listener, as the concrete class
 * of the profile detail binding. Dirty bits come from the two variable setters, from changes to
 * the user's info LiveData, and from full invalidation. executeBindings snapshots the bits, then
 * refreshes the nickname and avatar, the click listeners and the anonymous-user state, each only
 * when its mask matches. Clicks on four views pass through one reused tracking wrapper that calls
 * the click tracker before and after the caller's listener.
 */
package com.netease.lookabroad.home.impl.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.netease.lookabroad.appcommon.profile.Profile;
import com.netease.lookabroad.user.meta.UserPageInfo;

public class UserInfoBinding extends ProfileDetailBinding  {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 5 to 10 are views with ids. Slots 0 to 4 (content layout, status divider, avatar,
    // subtitle and action button) carry layout bindings.
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.profile_header_bg, 5);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.profile_background, 6);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.profile_divider, 7);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.profile_title, 8);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.profile_scroll, 9);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.profile_container, 10);
  }

  /**
   * Created on the first bind that has a listener and reused afterwards, so all four views share
   * one wrapper instance.
   */
  private UserInfoBinding.TrackedClickListener viewModelListener;
  /**
   * Bits: 0x1 user info changed, 0x2 user set, 0x4 click listener set, 0x8 full invalidation.
   * Starting at -1 keeps every bit pending until the constructor narrows it to 0x8.
   */
  private long mDirtyFlags = -1L;

  public UserInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 slots cover indexes 0 through 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private UserInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the single observable field: the user info LiveData, handled as case 0 in
    // onFieldChange.
    super(bindingComponent, root, 1
        , (android.view.View) bindings[6]
        , (com.netease.cloudmusic.ui.button.CommonButton) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (android.view.View) bindings[1]
        , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ScrollView) bindings[9]
        );
    this.actionButton.setTag(null);
    this.statusDivider.setTag(null);
    this.avatar.setTag(null);
    this.subtitleText.setTag(null);
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x8 is contained in every mask used by executeBindings (0x8, 0xb and 0xc), so all bindings
      // run again.
      mDirtyFlags = 8;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Unknown ids return false. A value of the wrong type fails the cast.
    if (com.netease.lookabroad.home.impl.BR.user == variableId) {
      setUser((com.netease.lookabroad.home.mine.MineViewModel) variable);
    }
    else if (com.netease.lookabroad.home.impl.BR.clickListener == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeUserUserInfo((androidx.lifecycle.MutableLiveData<com.netease.lookabroad.user.meta.UserPageInfo>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeUserUserInfo(androidx.lifecycle.MutableLiveData<com.netease.lookabroad.user.meta.UserPageInfo> UserUserInfo, int fieldId) {
    // Only the whole-object change id marks the bit and returns true, which schedules a rebind.
    if (fieldId == com.netease.lookabroad.home.impl.BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setUser(@Nullable com.netease.lookabroad.home.mine.MineViewModel User) {
    this.user = User;
    synchronized(this) {
      // 0x2 appears only in mask 0xb, so a new user refreshes the avatar and nickname but not the
      // listeners or the anonymous state.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(com.netease.lookabroad.home.impl.BR.user);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
    synchronized(this) {
      // 0x4 appears only in mask 0xc, so a new listener rewires the four views' clicks and nothing
      // else.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(com.netease.lookabroad.home.impl.BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.netease.lookabroad.home.mine.MineViewModel user = this.user;
    android.view.View.OnClickListener clickListener = this.clickListener;
    // the action button is hidden for anonymous users
    int comNeteaseLookabroadAppcommonProfileSession2INSTANCEIsAnonymousUserViewGONEViewVISIBLE = 0;
    // The session is read only under the full-invalidation bit, so a later change in anonymity
    // does not show until invalidateAll runs again.
    if ((dirtyFlags & 0x8L) != 0) {
      boolean com_netease_lookabroad_appcommon_profile_Session2_INSTANCE_IsAnonymousUser = com.netease.lookabroad.appcommon.profile.Session2.INSTANCE.isAnonymousUser();
      if ((dirtyFlags & 0x8L) != 0) {
        if (com_netease_lookabroad_appcommon_profile_Session2_INSTANCE_IsAnonymousUser) {
          dirtyFlags |= 0x20L;
        }
        else {
          dirtyFlags |= 0x10L;
        }
      }
      comNeteaseLookabroadAppcommonProfileSession2INSTANCEIsAnonymousUserViewGONEViewVISIBLE = ((com_netease_lookabroad_appcommon_profile_Session2_INSTANCE_IsAnonymousUser) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }

    UserInfoBinding.TrackedClickListener clickListenerWrapped = null;
    java.lang.String userUserInfoUserBasicInfoNickname = null;
    java.lang.String userUserInfoUserBasicInfoAvatarUrl = null;
    if ((dirtyFlags & 0xbL) != 0) {
      LiveData<UserPageInfo> userUserInfo1 = null;
      if (user != null) {
        userUserInfo1 = user.getUserInfo();
      }
      // Registering on every pass points the observer at the current user's LiveData. A null user
      // passes null, which drops the previous observation.
      updateLiveDataRegistration(0, userUserInfo1);

      UserPageInfo userUserInfo = null;
      if (userUserInfo1 != null) {
        userUserInfo = userUserInfo1.getValue();
      }

      Profile userUserInfoUserBasicInfo = null;
      if (userUserInfo != null) {
        userUserInfoUserBasicInfo = userUserInfo.getUserBasicInfo();
      }

      // A null user, LiveData value or basic info leaves both nickname and avatar URL null, and
      // those nulls are still written to the views below.
      if (userUserInfoUserBasicInfo != null) {
        userUserInfoUserBasicInfoNickname = userUserInfoUserBasicInfo.getNickname();
        userUserInfoUserBasicInfoAvatarUrl = userUserInfoUserBasicInfo.getAvatarUrl();
      }
    }

    // With a null listener the wrapper is left alone and clickListenerWrapped stays null, so the
    // four views lose their click listeners.
    if ((dirtyFlags & 0xcL) != 0 && clickListener != null) {
      if (viewModelListener == null) {
        viewModelListener = new UserInfoBinding.TrackedClickListener();
      }
      // Because the wrapper is shared, wrapping again replaces the delegate for every view already
      // holding it.
      clickListenerWrapped = viewModelListener.wrap(clickListener);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      this.actionButton.setOnClickListener(clickListenerWrapped);
      this.statusDivider.setOnClickListener(clickListenerWrapped);
      this.avatar.setOnClickListener(clickListenerWrapped);
      this.subtitleText.setOnClickListener(clickListenerWrapped);
    }
    if ((dirtyFlags & 0x8L) != 0) {
      this.actionButton.setVisibility(comNeteaseLookabroadAppcommonProfileSession2INSTANCEIsAnonymousUserViewGONEViewVISIBLE);
      // These three writes depend on no variable and run only on a full invalidation.
      com.netease.lookabroad.appcommon.ui.BindingAdapters.setPressedBackground(this.statusDivider, AppCompatResources.getDrawable(statusDivider.getContext(), com.netease.lookabroad.home.impl.DrawableIds.feed_detail_action_button_drawable));
      com.netease.lookabroad.appcommon.ui.BindingAdapters.setFakeBoldText(this.subtitleText, true);
    }
    if ((dirtyFlags & 0xbL) != 0) {
      com.netease.lookabroad.appcommon.ui.BindingAdapters.setAvatarUrl(this.avatar, userUserInfoUserBasicInfoAvatarUrl);
      TextViewBindingAdapter.setText(this.subtitleText, userUserInfoUserBasicInfoNickname);
    }
  }

  // wraps a click listener and reports each click to the click tracker
  public static class TrackedClickListener implements android.view.View.OnClickListener {
    private android.view.View.OnClickListener delegate;
    public TrackedClickListener wrap(android.view.View.OnClickListener delegate) {
      this.delegate = delegate;
      // Returns null for a null delegate, so views get no listener rather than a wrapper with
      // nothing to call.
      return delegate == null ? null : this;
    }
    @Override
    public void onClick(android.view.View view) {
      com.netease.cloudmusic.tracker.click.ClickTracker.beforeClick(view);
      delegate.onClick(view);
      com.netease.cloudmusic.tracker.click.ClickTracker.afterClick(view);
    }
  }
}
