/*
 * Declares the typed view holder for a home feed item layout. Seventeen public view fields are
 * filled once by the protected constructor from the views the concrete binding looks up. Two
 * bindable variables hold a feed item view model and a volume view model. Callers inflate through
 * the static methods, then supply the variables through the abstract setters, which the concrete
 * binding implements by marking the dependent views dirty and requesting a rebind.
 */
package com.netease.lookabroad.home.impl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView;
import com.netease.cloudmusic.live.demo.volume.VolumeViewModel;
import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.cloudmusic.ui.RoundTextView;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;
import com.netease.lookabroad.home.feed.viewmodel.HomeFeedViewModel;

public abstract class HomeFeedItemBinding extends ViewDataBinding {
  @NonNull
  public final View backgroundView;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final View dividerView;

  @NonNull
  public final CommonSimpleDraweeView coverImage;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final SimpleDraweeView bannerImage;

  @NonNull
  public final RoundTextView tagView;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final AppCompatImageView moreIcon;

  @NonNull
  public final View maskView;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final NovaRecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView countText;

  /**
   * Read by the concrete binding when bindings execute, to set the status icon's drawable and
   * visibility. It may be null; the icon then gets the not-ready drawable and is GONE.
   */
  @Bindable
  protected HomeFeedViewModel mFeedItem;

  /**
   * Read by the concrete binding to push its volume LiveData value onto the mask view. A null
   * value passes a null volume.
   */
  @Bindable
  protected VolumeViewModel mLiveState;

  /**
   * Arguments are taken positionally from the mapped view array in the concrete binding, so this
   * parameter order must match the casts there.
   */
  protected HomeFeedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View backgroundView, AppCompatImageView closeIcon, View dividerView,
      CommonSimpleDraweeView coverImage, AvatarImage avatar, SimpleDraweeView bannerImage,
      RoundTextView tagView, AppCompatImageView statusIcon, AppCompatImageView moreIcon,
      View maskView, Group contentGroup, NovaRecyclerView recyclerView,
      AppCompatImageView actionIcon, AppCompatTextView titleText, AppCompatTextView subtitleText,
      AppCompatTextView timeText, AppCompatTextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundView = backgroundView;
    this.closeIcon = closeIcon;
    this.dividerView = dividerView;
    this.coverImage = coverImage;
    this.avatar = avatar;
    this.bannerImage = bannerImage;
    this.tagView = tagView;
    this.statusIcon = statusIcon;
    this.moreIcon = moreIcon;
    this.maskView = maskView;
    this.contentGroup = contentGroup;
    this.recyclerView = recyclerView;
    this.actionIcon = actionIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.countText = countText;
  }

  /**
   * The change is not applied to the views inside this call, only scheduled; call
   * executePendingBindings when the views must reflect it at once.
   */
  public abstract void setFeedItem(@Nullable HomeFeedViewModel feedItem);

  /**
   * Passing null makes the next bind drop the observation of the previous volume LiveData.
   */
  public abstract void setLiveState(@Nullable VolumeViewModel liveState);

  @NonNull
  public static HomeFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which concrete binding the runtime creates and returns as this type.
    return ViewDataBinding.<HomeFeedItemBinding>inflateInternal(inflater, com.netease.lookabroad.home.impl.LayoutIds.binding_home_feed_item, root, attachToRoot, component);
  }

}
