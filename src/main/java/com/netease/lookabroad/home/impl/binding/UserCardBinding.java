/*
 * Abstract data-binding base for a user card layout. It keeps final references to eight views and
 * two bindable variables, a MineViewModel and a click listener, which a concrete subclass fills in
 * and binds. The views arrive once through the constructor, and the variables change only through
 * the abstract setters.
 */
package com.netease.lookabroad.home.impl.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;
import com.netease.lookabroad.home.mine.MineViewModel;

public abstract class UserCardBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final View bottomView;

  @NonNull
  public final AppCompatTextView followText;

  @NonNull
  public final ImageView genderIcon;

  @NonNull
  public final View dividerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View topView;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * Read by the subclass's binding code. It stays at the Java default of null until setUser stores
   * a value.
   */
  @Bindable
  protected MineViewModel user;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Argument order differs from field declaration order. Subclasses must pass views in exactly
   * this sequence: avatar, topView, nameText, genderIcon, dividerView, recyclerView, followText,
   * bottomView.
   */
  protected UserCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarImage avatar, View topView, AppCompatTextView nameText, ImageView genderIcon,
      View dividerView, RecyclerView recyclerView, AppCompatTextView followText,
      View bottomView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.topView = topView;
    this.nameText = nameText;
    this.genderIcon = genderIcon;
    this.dividerView = dividerView;
    this.recyclerView = recyclerView;
    this.followText = followText;
    this.bottomView = bottomView;
  }

  public abstract void setUser(@Nullable MineViewModel user);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
