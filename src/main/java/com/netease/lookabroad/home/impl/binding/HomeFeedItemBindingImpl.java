/*
 * Concrete binding for the home feed item. It keeps one set of dirty bits, set by the two variable
 * setters, by change callbacks on two observable booleans of the feed item, and by the volume
 * LiveData. executeBindings snapshots and clears those bits, then updates only the views whose
 * mask intersects them. The status icon takes its visibility from network availability and its
 * drawable from the ready flag, and the mask view receives the current volume. The gradient
 * background is set on the unnamed view only on a full invalidation. Observers are registered
 * again on each bind, so swapping a variable moves them to the new objects.
 */
package com.netease.lookabroad.home.impl.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.netease.cloudmusic.live.demo.volume.VolumeViewModel;
import com.netease.lookabroad.home.feed.viewmodel.HomeFeedViewModel;

public class HomeFeedItemBindingImpl extends HomeFeedItemBinding  {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 4 to 18 are views with ids. Slots 0 to 3 (the root, the gradient view, the status icon
    // and the mask view) carry layout bindings and are located by mapBindings through their
    // binding tags.
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.banner_image, 4);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.action_icon, 5);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.close_icon, 6);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.more_icon, 7);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.tag_view, 8);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.subtitle_text, 9);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.divider_view, 10);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.time_text, 11);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.content_group, 12);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.avatar, 13);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.background_view, 14);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.title_text, 15);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.count_text, 16);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.recycler_view, 17);
    sViewsWithIds.put(com.netease.lookabroad.home.impl.Ids.cover_image, 18);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final android.view.View mboundView1;
  /**
   * Bits: 0x1 ready changed, 0x2 network availability changed, 0x4 volume changed, 0x8 feed item
   * set, 0x10 live state set, 0x20 full invalidation. Starting at -1 marks every bit pending until
   * the constructor narrows it to 0x20.
   */
  private long mDirtyFlags = -1L;

  public HomeFeedItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 19 is the total slot count, indexes 0 through 18, which must cover every index cast below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private HomeFeedItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 3 is the number of observable fields this binding can watch, matching the three cases in
    // onFieldChange.
    super(bindingComponent, root, 3
        , (android.view.View) bindings[14]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
        , (android.view.View) bindings[10]
        , (com.netease.cloudmusic.ui.CommonSimpleDraweeView) bindings[18]
        , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[13]
        , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
        , (com.netease.cloudmusic.ui.RoundTextView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (android.view.View) bindings[3]
        , (androidx.constraintlayout.widget.Group) bindings[12]
        , (com.netease.cloudmusic.common.nova.widget.NovaRecyclerView) bindings[17]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
        );
    // Removes the binding tags that mapBindings used to find these views, now that they are held
    // in fields.
    this.statusIcon.setTag(null);
    this.maskView.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.view.View) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only the full-invalidation bit is set. Every mask tested in executeBindings (0x2b, 0x29,
      // 0x2a, 0x34, 0x20) contains 0x20, so every view binding runs on the next pass.
      mDirtyFlags = 32;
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
    // Unknown ids return false so the caller can tell the variable does not belong here. A value
    // of the wrong type fails the cast.
    if (com.netease.lookabroad.home.impl.BR.feedItem == variableId) {
      setFeedItem((com.netease.lookabroad.home.feed.viewmodel.HomeFeedViewModel) variable);
    }
    else if (com.netease.lookabroad.home.impl.BR.liveState == variableId) {
      setLiveState((com.netease.cloudmusic.live.demo.volume.VolumeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids are the registration slots used in executeBindings: 0 is ready, 1 is network
    // availability, 2 is volume.
    switch (localFieldId) {
      case 0 :
        return onChangeFeedItemReady((androidx.databinding.ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeFeedItemNetworkAvailable((androidx.databinding.ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeLiveStateVolume((androidx.lifecycle.LiveData<java.lang.Float>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFeedItemReady(androidx.databinding.ObservableBoolean FeedItemReady, int fieldId) {
    // Only the whole-object change id marks the bit and returns true, which tells the runtime to
    // schedule a rebind. Any other property id is ignored.
    if (fieldId == com.netease.lookabroad.home.impl.BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeFeedItemNetworkAvailable(androidx.databinding.ObservableBoolean FeedItemNetworkAvailable, int fieldId) {
    if (fieldId == com.netease.lookabroad.home.impl.BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLiveStateVolume(androidx.lifecycle.LiveData<java.lang.Float> LiveStateVolume, int fieldId) {
    if (fieldId == com.netease.lookabroad.home.impl.BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setFeedItem(@Nullable com.netease.lookabroad.home.feed.viewmodel.HomeFeedViewModel FeedItem) {
    this.mFeedItem = FeedItem;
    synchronized(this) {
      // Bit 0x8 is in masks 0x29 and 0x2a but not 0x34. A new feed item therefore refreshes the
      // status icon's drawable and visibility, but not the mask view's volume.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(com.netease.lookabroad.home.impl.BR.feedItem);
    super.requestRebind();
  }

  @Override
  public void setLiveState(@Nullable com.netease.cloudmusic.live.demo.volume.VolumeViewModel LiveState) {
    this.mLiveState = LiveState;
    synchronized(this) {
      // Bit 0x10 appears only in mask 0x34, so a new live state refreshes only the mask view's
      // volume.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(com.netease.lookabroad.home.impl.BR.liveState);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock keeps bits set by another thread during this pass for
      // the next pass, instead of losing them.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    HomeFeedViewModel feedItem = mFeedItem;
    VolumeViewModel liveState = mLiveState;
    int feedItemNetworkAvailableGetViewVISIBLEViewGONE = 0;
    Drawable statusIconDrawable = null;

    // 0x2b is the union of the ready mask 0x29 and the network mask 0x2a, so the feed item is read
    // only if either needs work.
    if ((dirtyFlags & 0x2bL) != 0) {
      if ((dirtyFlags & 0x29L) != 0) {
        ObservableBoolean feedItemReady = null;
        if (feedItem != null) {
          feedItemReady = feedItem.getPlayStatusStub();
        }
        // Registering on every pass points the observer at the current item's object. A null item
        // passes null, which drops the previous observation.
        updateRegistration(0, feedItemReady);

        boolean feedItemReadyGet = false;
        if (feedItemReady != null) {
          feedItemReadyGet = feedItemReady.get();
        }
        if ((dirtyFlags & 0x29L) != 0) {
          if (feedItemReadyGet) {
            dirtyFlags |= 0x80L;
          }
          else {
            dirtyFlags |= 0x40L;
          }
        }

        // the status icon switches its drawable with the ready state
        statusIconDrawable = AppCompatResources.getDrawable(statusIcon.getContext(),
            feedItemReadyGet
                ? com.netease.lookabroad.home.impl.DrawableIds.background_fullscreen_feed_anim_play_symbol
                : com.netease.lookabroad.home.impl.DrawableIds.btn_full_screen_play_drawable);
      }
      if ((dirtyFlags & 0x2aL) != 0) {
        ObservableBoolean feedItemNetworkAvailable = null;
        if (feedItem != null) {
          feedItemNetworkAvailable = feedItem.getNetworkAvailable();
        }
        updateRegistration(1, feedItemNetworkAvailable);

        boolean feedItemNetworkAvailableGet = false;
        if (feedItemNetworkAvailable != null) {
          feedItemNetworkAvailableGet = feedItemNetworkAvailable.get();
        }
        if ((dirtyFlags & 0x2aL) != 0) {
          if (feedItemNetworkAvailableGet) {
            dirtyFlags |= 0x200L;
          }
          else {
            dirtyFlags |= 0x100L;
          }
        }

        // Example: a null feed item and a false flag both give GONE, so the icon shows only when
        // availability is known to be true.
        feedItemNetworkAvailableGetViewVISIBLEViewGONE = ((feedItemNetworkAvailableGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
    }

    java.lang.Float liveStateVolumeGetValue = null;
    if ((dirtyFlags & 0x34L) != 0) {
      LiveData<java.lang.Float> liveStateVolume = null;
      if (liveState != null) {
        liveStateVolume = liveState.getVolume();
      }
      // The runtime observes LiveData only once the binding has a lifecycle owner. Passing null
      // drops the previous volume observer.
      updateLiveDataRegistration(2, liveStateVolume);

      if (liveStateVolume != null) {
        // The value is read directly, so it stays null until the LiveData holds a value, and the
        // adapter receives that null.
        liveStateVolumeGetValue = liveStateVolume.getValue();
      }
    }
    if ((dirtyFlags & 0x2aL) != 0) {
      this.statusIcon.setVisibility(feedItemNetworkAvailableGetViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x29L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusIconDrawable);
    }
    if ((dirtyFlags & 0x34L) != 0) {
      // Runs for a new live state (0x10), a volume change (0x4) or a full invalidation (0x20).
      com.netease.cloudmusic.live.demo.binding2.VolumeBindingAdapter.setPlayerVolume(this.maskView, liveStateVolumeGetValue);
    }
    if ((dirtyFlags & 0x20L) != 0) {
      // Depends on no variable, so it runs only under 0x20. It builds a gradient from two color
      // resources with orientation 1, sets corner radii 0, 0, 18 and 18, and applies the result as
      // the background.
      com.netease.cloudmusic.utils.ViewUtils.setCommonBackground(mboundView1, com.netease.cloudmusic.shape.ShapesKt.withCorner(com.netease.cloudmusic.shape.ShapesKt.gradientWithOrientation(ViewDataBinding.getColorFromResource(this.mboundView1, com.netease.lookabroad.home.impl.HomeColorRes.black_80), ViewDataBinding.getColorFromResource(this.mboundView1, com.netease.lookabroad.home.impl.HomeColorRes.white_90), 1), com.netease.cloudmusic.shape.ShapesKt.cornerRadii(0.0f, 0.0f, 18.0f, 18.0f)), 0f);
    }
  }
}
