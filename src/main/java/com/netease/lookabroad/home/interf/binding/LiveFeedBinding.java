/*
 * Abstract binding for the live-feed layout, holding avatar, cover image, title, tag and subtitle
 * views. It has no bindable variables, and the static inflate methods build it from
 * LayoutResIds.feedLive.
 */
package com.netease.lookabroad.home.interf.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.cloudmusic.ui.RoundTextView;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;
import com.netease.lookabroad.home.interf.LayoutResIds;

public abstract class LiveFeedBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final RoundTextView tagText;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * The concrete subclass passes the views in the order avatar, cover, title, tag, subtitle.
   * Swapping the two AppCompatTextView arguments would still compile but would exchange title and
   * subtitle.
   */
  protected LiveFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarImage avatar, SimpleDraweeView coverImage, AppCompatTextView titleText,
      RoundTextView tagText, AppCompatTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.tagText = tagText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static LiveFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The mapper returns a LiveFeedBindingImpl for this layout's root.
    return ViewDataBinding.<LiveFeedBinding>inflateInternal(inflater, LayoutResIds.feedLive, root, attachToRoot, component);
  }
}
