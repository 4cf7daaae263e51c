/*
 * Abstract binding base for a profile header. It holds avatar, name, id, copy button, fans,
 * following and bio views inside a ConstraintLayout, and two @Bindable fields: a ProfileMeta and a
 * click listener. It declares no setters of its own, so writing those fields is left to
 * subclasses.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.meta.ProfileMeta;

public abstract class ProfileBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView avatarIcon;

  @NonNull
  public final TextView bioText;

  @NonNull
  public final TextView fansText;

  @NonNull
  public final TextView copyButton;

  @NonNull
  public final TextView followingText;

  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  protected ProfileMeta mProfile;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The parameter order differs from the field order (nameText first, bioText last). Callers must
   * pass views in parameter order, because same-typed TextViews would swap silently.
   */
  protected ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, TextView copyButton, TextView fansText, TextView followingText,
      AppCompatImageView avatarIcon, TextView idText, ConstraintLayout rootLayout,
      TextView bioText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.copyButton = copyButton;
    this.fansText = fansText;
    this.followingText = followingText;
    this.avatarIcon = avatarIcon;
    this.idText = idText;
    this.rootLayout = rootLayout;
    this.bioText = bioText;
  }
}
