/*
 * Declares the data-binding base for the profile detail layout. It exposes eleven views, among
 * them an avatar, name and subtitle texts, several dividers, an action button and a scroll view,
 * plus bindable click-listener and user variables. Subclasses implement the two abstract setters,
 * which are how the layout receives its data. inflate creates an instance from
 * LayoutIds.profileDetail using the default binding component.
 */
package com.netease.lookabroad.home.impl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;
import com.netease.lookabroad.home.impl.LayoutIds;
import com.netease.lookabroad.home.mine.MineViewModel;

public abstract class ProfileDetailBinding extends ViewDataBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final CommonButton actionButton;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final View statusDivider;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ScrollView scrollView;

  @Bindable
  protected View.OnClickListener clickListener;

  @Bindable
  protected MineViewModel user;

  protected ProfileDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View rootView, CommonButton actionButton, ConstraintLayout headerLayout, View topDivider,
      View bottomDivider, AppCompatTextView nameText, View statusDivider, AvatarImage avatar,
      AppCompatTextView subtitleText, ConstraintLayout contentLayout, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.headerLayout = headerLayout;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.nameText = nameText;
    this.statusDivider = statusDivider;
    this.avatar = avatar;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
  }

  /**
   * Declared here so callers holding the base type can supply the listener and the user without
   * knowing the implementing class.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setUser(@Nullable MineViewModel user);

  @NonNull
  public static ProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; inflateWithComponent is the deprecated path that takes
    // an explicit component.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProfileDetailBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is cast because inflateInternal is called without a type argument. If the layout
    // were bound to another binding class, this cast would throw ClassCastException.
    return (ProfileDetailBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.profileDetail, root, attachToRoot, component);
  }
}
