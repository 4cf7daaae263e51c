/*
 * Declares the view references and click-listener slot for a live header layout and inflates it.
 * The listener is @Bindable: a subclass implements setClickListener, and getClickListener returns
 * whatever was last stored, or null before any set. Both inflate overloads load
 * R.layout.live_header through the base class.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.live.demo.R;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

public abstract class LiveHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final RecyclerView shareItems;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout container;

  @Bindable
  protected View.OnClickListener clickListener;

  protected LiveHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarImage avatar, AppCompatTextView subtitleText, View divider, ConstraintLayout container,
      RecyclerView shareItems, AppCompatTextView labelText, AppCompatTextView countText,
      TextView badgeText) {
    // Parameter order (avatar, subtitleText, divider, container, ...) differs from field
    // declaration order, so a subclass must follow the parameter list, not the field list.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.subtitleText = subtitleText;
    this.divider = divider;
    this.container = container;
    this.shareItems = shareItems;
    this.labelText = labelText;
    this.countText = countText;
    this.badgeText = badgeText;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    // Returns the protected field directly; it stays null until the subclass's setClickListener
    // stores a value.
    return clickListener;
  }

  @NonNull
  public static LiveHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component; with attachToRoot true the inflated layout is also
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The cast succeeds only if the binding built for R.layout.live_header extends this class.
    return (LiveHeaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.live_header, root, attachToRoot, component);
  }
}
