/*
 * Abstract binding for a notice banner. It holds seven views fixed at construction: avatar and
 * cover images, a badge, the notice text view, left and right frame containers, and an icon. It
 * also holds one bindable NoticeViewState, and the subclass implements setViewModel to map that
 * state's styles onto the views.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.cloudmusic.live.demo.notice.NoticeViewState;
import com.netease.cloudmusic.live.demo.notice.widget.NoticeView;

public abstract class NoticeBinding extends ViewDataBinding {
  protected NoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView avatar, ImageView badge, NoticeView notice, FrameLayout leftContainer,
      FrameLayout rightContainer, ImageView icon, SimpleDraweeView cover) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.badge = badge;
    this.notice = notice;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.icon = icon;
    this.cover = cover;
  }

  /**
   * Null until setViewModel runs; a null state is rendered with empty styles, and the avatar,
   * badge and cover are hidden.
   */
  @Bindable
  protected NoticeViewState mViewModel;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final NoticeView notice;

  @NonNull
  public final FrameLayout leftContainer;

  @NonNull
  public final FrameLayout rightContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SimpleDraweeView cover;

  public abstract void setViewModel(@Nullable NoticeViewState viewModel);
}
