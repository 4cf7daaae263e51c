/*
 * Binds one row of a follower list from four variables (an ExtendViewModel, a
 * PrivateMsgFollowerItem, a FollowerViewModel and a click handler) plus two LiveData values
 * observed as local fields 0 and 1. Each setter or LiveData change ORs a bit into mDirtyFlags and
 * requests a rebind. executeBindings snapshots those bits and recomputes only the groups they
 * touch. The top-visible flag picks colours and the divider drawable, the follower item supplies
 * the avatar, name, follow time and gender background, and the repository status drives the follow
 * button's loading state. One cached ClickTracker serves three views.
 */
package com.netease.lookabroad.user.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.netease.cloudmusic.common.list.change.Resource;
import com.netease.cloudmusic.common.list.change.StatusResult;
import com.netease.cloudmusic.livedata.LiveDataLoader;
import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.appcommon.profile.Profile;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;
import com.netease.lookabroad.message.TextBindingAdapters;
import com.netease.lookabroad.privateMsg.meta.FollowerItem;
import com.netease.lookabroad.privateMsg.meta.PrivateMsgFollowerItem;
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel;
import com.netease.lookabroad.privateMsg.vm.FollowerViewModel;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ColorRes2;
import com.netease.lookabroad.user.Drawables;

public class LayoutItemFollowerBinding extends FollowerItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  private ClickTracker mClickListenerCache;
  /**
   * Starts at -1 until the constructor's invalidateAll sets 0x40, the initial-binding bit, which
   * every group mask below contains.
   */
  private long mDirtyFlags = -1;

  public LayoutItemFollowerBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven views are mapped into slots 0 to 6, matching the casts in the private constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  /**
   * Reached through onFieldChange for local field 0, which executeBindings registers as the
   * repository mediator. A BR.all notification marks 0x1 so the loading state is recomputed; any
   * other field id is ignored.
   */
  private boolean onFollowingChanged(MediatorLiveData repoMediator, int fieldId) {
    if (fieldId == BR.all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
          return true;
      }
    }
    return false;
  }

  /**
   * Local field 1 is the view model's top-visible LiveData. Its change marks 0x2, which feeds the
   * colour, divider and fans-button groups.
   */
  private boolean onMutualChanged(MutableLiveData<Boolean> topVisibleLive, int fieldId) {
    if (fieldId == BR.all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
          return true;
      }
    }
    return false;
  }

  @Override
  public void setClickHandler(@Nullable View.OnClickListener ClickHandler) {
    this.mClickHandler = ClickHandler;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    // Notifies BR.clickListener, the same id that setVariable routes to this setter.
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  public void setListViewModel(@Nullable FollowerViewModel listViewModel) {
    this.mListViewModel = listViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.listViewModel);
    super.requestRebind();
  }

  @Override
  public void setFollowerItem(@Nullable PrivateMsgFollowerItem followerItem) {
    this.mFollowerItem = followerItem;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.followerItem);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable ExtendViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ExtendViewModel viewModel = this.mViewModel;
    PrivateMsgFollowerItem followerItem = this.mFollowerItem;
    FollowerViewModel listViewModel = this.mListViewModel;
    View.OnClickListener clickHandler = this.mClickHandler;
    Drawable noGenderBackground = null;
    boolean mutualFollow;
    boolean topVisible;
    int timeTextColor;
    int nameTextColor;
    Drawable dividerBackground;
    String avatarUrl;
    int genderUnset;
    long followTime;
    String nickname;
    int gender;
    // flags: 0x1 repo mediator, 0x2 topVisibleLive, 0x4 viewModel, 0x8 followerItem,
    // 0x10 listViewModel, 0x20 clickHandler, 0x40 initial binding
    if ((dirtyFlags & 0x4eL) != 0) {
      LiveData topVisibleLive;
      if (viewModel != null) {
        topVisibleLive = viewModel.getTopVisibleLive();
      } else {
        topVisibleLive = null;
      }
      // Points slot 1 at the current LiveData, replacing any earlier registration; a null view
      // model passes null and so stops observing.
      updateLiveDataRegistration(1, topVisibleLive);
      FollowerItem userInfo;
      if (followerItem != null) {
        userInfo = followerItem.getUserInfo();
      } else {
        userInfo = null;
      }
      Boolean topVisibleValue = topVisibleLive != null ? (Boolean) topVisibleLive.getValue() : null;
      mutualFollow = userInfo != null ? userInfo.getMutualFollow() : false;
      // A null view model or a LiveData with no value unboxes to false.
      topVisible = ViewDataBinding.safeUnbox(topVisibleValue);
      if ((dirtyFlags & 0x46L) != 0) {
        long flags;
        long extraFlags;
        if (topVisible) {
          flags = dirtyFlags | 0x100L | 0x400L;
          extraFlags = 0x1000L;
        } else {
          flags = dirtyFlags | 0x80L | 0x200L;
          extraFlags = 0x800L;
        }
        dirtyFlags = flags | extraFlags;
      }
      // Example: topVisible true picks the On colours and dividerBackgroundOn, while false picks
      // the Off set.
      if ((dirtyFlags & 0x46L) != 0) {
        timeTextColor = topVisible ? ViewDataBinding.getColorFromResource(this.timeText, ColorRes2.timeTextColorOn)
            : ViewDataBinding.getColorFromResource(this.timeText, ColorRes2.timeTextColorOff);
        nameTextColor = topVisible ? ViewDataBinding.getColorFromResource(this.nameText, ColorRes2.nameTextColorOn)
            : ViewDataBinding.getColorFromResource(this.nameText, ColorRes2.nameTextColorOff);
        dividerBackground = AppCompatResources.getDrawable(this.divider.getContext(),
            topVisible ? Drawables.dividerBackgroundOn : Drawables.dividerBackgroundOff);
      } else {
        dividerBackground = null;
        timeTextColor = 0;
        nameTextColor = 0;
      }
      // User fields need 0x8 or 0x40. A top-visible change alone leaves them at their defaults,
      // and the apply step under the same mask is then skipped too.
      long userInfoFlags = dirtyFlags & 0x48L;
      if (userInfoFlags != 0) {
        Profile userInfoDto;
        if (userInfo != null) {
          followTime = userInfo.getFollowTime();
          userInfoDto = userInfo.getUserInfoDto();
        } else {
          // A missing item or profile gives follow time 0, a null name and avatar, and gender 0.
          followTime = 0L;
          userInfoDto = null;
        }
        if (userInfoDto != null) {
          nickname = userInfoDto.getNickname();
          gender = userInfoDto.getGender();
          avatarUrl = userInfoDto.getAvatarUrl();
        } else {
          avatarUrl = null;
          nickname = null;
          gender = 0;
        }
        // Gender 0 counts as unset; later it makes this.view receive a null background.
        if (gender == 0) {
          genderUnset = 1;
        } else {
          genderUnset = 0;
        }
        if (userInfoFlags != 0) {
          if (genderUnset != 0) {
            dirtyFlags |= 0x4000L;
          } else {
            dirtyFlags |= 0x2000L;
          }
        }
      } else {
        followTime = 0L;
        avatarUrl = null;
        nickname = null;
        gender = 0;
        genderUnset = 0;
      }
    } else {
      followTime = 0L;
      avatarUrl = null;
      dividerBackground = null;
      nickname = null;
      topVisible = false;
      timeTextColor = 0;
      nameTextColor = 0;
      mutualFollow = false;
      gender = 0;
      genderUnset = 0;
    }
    boolean loading;
    if ((dirtyFlags & 0x51L) != 0) {
      LiveDataLoader repoViewModel;
      if (listViewModel != null) {
        repoViewModel = listViewModel.getRepoViewModel();
      } else {
        repoViewModel = null;
      }
      LiveData repoMediator;
      if (repoViewModel != null) {
        repoMediator = repoViewModel.getMediator();
      } else {
        repoMediator = null;
      }
      // Slot 0 follows the repository's mediator. A null at any step of the chain unregisters it,
      // and loading is reported as false.
      updateLiveDataRegistration(0, repoMediator);
      Resource repoStatus;
      if (repoMediator != null) {
        // The value is cast to StatusResult, so a mediator holding any other type throws
        // ClassCastException here.
        repoStatus = (StatusResult) repoMediator.getValue();
      } else {
        repoStatus = null;
      }
      if (repoStatus != null) {
        loading = repoStatus.isLoading();
      } else {
        loading = false;
      }
    } else {
      loading = false;
    }
    ClickTracker callbackTracker;
    // The mask 0x60 covers the handler bit and the initial pass, so the first bind installs either
    // the wrapper or a null listener.
    if ((dirtyFlags & 0x60L) != 0 && clickHandler != null) {
      ClickTracker tracker = this.mClickListenerCache;
      if (tracker == null) {
        tracker = new ClickTracker();
        this.mClickListenerCache = tracker;
      }
      callbackTracker = tracker.wrapListener(clickHandler);
    } else {
      callbackTracker = null;
    }
    long genderFlags = dirtyFlags & 0x2000L;
    Drawable genderBackground;
    if (genderFlags != 0) {
      // Only gender 1 selects genderMale; any other non-zero value, for example 2, selects
      // genderFemale.
      int isGenderOne = 1;
      if (gender != 1) {
        isGenderOne = 0;
      }
      if (genderFlags != 0) {
        dirtyFlags |= isGenderOne != 0 ? 0x10000L : 0x8000L;
      }
      Context context;
      int drawableId;
      if (isGenderOne != 0) {
        context = this.view.getContext();
        drawableId = Drawables.genderMale;
      } else {
        context = this.view.getContext();
        drawableId = Drawables.genderFemale;
      }
      genderBackground = AppCompatResources.getDrawable(context, drawableId);
    } else {
      genderBackground = null;
    }
    long userInfoApplyFlags = dirtyFlags & 0x48L;
    // Example: gender 0 sets genderUnset to 1, so viewBackground takes noGenderBackground, which
    // is always null; gender 1 gives the genderMale drawable.
    Drawable viewBackground = userInfoApplyFlags != 0 && genderUnset == 0 ? genderBackground : noGenderBackground;
    // Writes avatar, follow time, background and name together, using the values computed under
    // the same 0x48 mask above.
    if (userInfoApplyFlags != 0) {
      BindingAdapters.setAvatarUrl(this.avatarImage, avatarUrl);
      TextBindingAdapters.bindFollowTime(this.timeText, followTime);
      ViewBindingAdapter.setBackground(this.view, viewBackground);
      TextViewBindingAdapter.setText(this.nameText, nickname);
    }
    // One wrapper is shared by the divider, the follow button and the row root, so all three
    // forward to the same handler.
    if ((dirtyFlags & 0x60L) != 0) {
      this.divider.setOnClickListener(callbackTracker);
      this.followButton.setOnClickListener(callbackTracker);
      this.rootLayout.setOnClickListener(callbackTracker);
    }
    if ((dirtyFlags & 0x46L) != 0) {
      ViewBindingAdapter.setBackground(this.divider, dividerBackground);
      this.timeText.setTextColor(timeTextColor);
      this.nameText.setTextColor(nameTextColor);
    }
    // Loading depends only on the repository status, not on the follower item.
    if ((dirtyFlags & 0x51L) != 0) {
      BindingAdapters.setButtonLoading(this.followButton, loading);
    }
    // bindFansButton takes both mutualFollow and topVisible, so it refreshes under the wider 0x4e
    // mask.
    if ((0x4eL & dirtyFlags) != 0) {
      TextBindingAdapters.bindFansButton(this.followButton, mutualFollow, topVisible);
    }
    // Initial pass only: applies the press style to the row root.
    if ((dirtyFlags & 0x40L) != 0) {
      BindingAdapters.setPressStyle(this.rootLayout, 0, -1.0F);
    }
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
  public void invalidateAll() {
    synchronized(this) {
        // Sets only 0x40; because every group mask contains it, the next pass rebuilds all views.
        mDirtyFlags = 64;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot numbers match the updateLiveDataRegistration calls, 0 for the repository mediator and 1
    // for the top-visible LiveData. Returning true makes the framework schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onFollowingChanged((MediatorLiveData) object, fieldId);
      case 1 :
        return onMutualChanged((MutableLiveData) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((ExtendViewModel) variable);
    }
    else if (BR.followerItem == variableId) {
      setFollowerItem((PrivateMsgFollowerItem) variable);
    }
    else if (BR.listViewModel == variableId) {
      setListViewModel((FollowerViewModel) variable);
    }
    else if (BR.clickListener == variableId) {
      setClickHandler((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  private LayoutItemFollowerBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Reserves two local fields for the two observed LiveData objects.
    super(bindingComponent, root, 2
        , (AvatarImage) bindings[1]
        , (View) bindings[5]
        , (CommonButton) bindings[6]
        , (AppCompatTextView) bindings[4]
        , (ConstraintLayout) bindings[0]
        , (View) bindings[3]
        , (AppCompatTextView) bindings[2]
        );
    // Clears the layout tags that mapBindings used to find these views.
    this.avatarImage.setTag(null);
    this.divider.setTag(null);
    this.followButton.setTag(null);
    this.timeText.setTag(null);
    this.rootLayout.setTag(null);
    this.view.setTag(null);
    this.nameText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public static class ClickTracker implements View.OnClickListener {
      private View.OnClickListener listner;

      public ClickTracker wrapListener(View.OnClickListener listener) {
          this.listner = listener;
          // Returns null for a null listener, so the three views get no listener and onClick never
          // runs with a null delegate.
          return listener == null ? null : this;
      }

      @Override
      public void onClick(View v) {
          // the click monitor is notified around the wrapped listener
          com.netease.cloudmusic.tracker.click.ClickTracker.onClickStart(v);
          listner.onClick(v);
          com.netease.cloudmusic.tracker.click.ClickTracker.onClickEnd(v);
      }
  }
}
