/*
 * Abstract base for the login edit-profile binding. It holds final references to the screen's
 * views and to the included toolbar binding, plus the LoginViewModel and click listener fields.
 * Subclasses write those two fields through the abstract setters and read them in their binding
 * passes. The constructor only assigns references, so all binding behavior lives in the subclass.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.appcommon.databinding.ClickableTextBinding;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;
import com.netease.lookabroad.user.vm.LoginViewModel;

public abstract class ProfileEditBinding2 extends ViewDataBinding {
  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final ImageView avatarEditIcon;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final AppCompatImageView crownIcon;

  /**
   * Written by the subclass's setViewModel and read once per pass at the start of its
   * executeBindings.
   */
  @Bindable
  protected LoginViewModel mViewModel;

  @Bindable
  protected View.OnClickListener mClickListener;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final AppCompatTextView introHintText;

  @NonNull
  public final AppCompatTextView nameHintText;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * Two Space types are used: spacer is the androidx.legacy one, and the four numbered spaces are
   * the platform android.widget.Space. The subclass casts each slot to the matching type.
   */
  @NonNull
  public final Space spacer;

  @NonNull
  public final android.widget.Space firstSpace;

  @NonNull
  public final android.widget.Space secondSpace;

  @NonNull
  public final android.widget.Space thirdSpace;

  @NonNull
  public final android.widget.Space fourthSpace;

  /**
   * This is a child binding, not a view. The subclass makes itself its container, forwards the
   * lifecycle owner to it and executes it in the same pass.
   */
  @NonNull
  public final ClickableTextBinding toolbarBinding;

  @NonNull
  public final CommonButton uploadButton;

  /**
   * The parameter order differs from the field order (spacer fourth, nameText eighth). The
   * subclass's casts of bindings slots must follow this order.
   */
  protected ProfileEditBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarImage avatar, ImageView avatarEditIcon, AppCompatImageView backIcon, Space spacer,
      View divider, AppCompatImageView crownIcon, ConstraintLayout contentLayout,
      AppCompatTextView nameText, AppCompatTextView introHintText, ImageView coverImage,
      EditText inputText, android.widget.Space firstSpace, android.widget.Space secondSpace,
      android.widget.Space thirdSpace, android.widget.Space fourthSpace,
      AppCompatTextView nameHintText, ClickableTextBinding toolbarBinding,
      CommonButton uploadButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.avatarEditIcon = avatarEditIcon;
    this.backIcon = backIcon;
    this.spacer = spacer;
    this.divider = divider;
    this.crownIcon = crownIcon;
    this.contentLayout = contentLayout;
    this.nameText = nameText;
    this.introHintText = introHintText;
    this.coverImage = coverImage;
    this.inputText = inputText;
    this.firstSpace = firstSpace;
    this.secondSpace = secondSpace;
    this.thirdSpace = thirdSpace;
    this.fourthSpace = fourthSpace;
    this.nameHintText = nameHintText;
    this.toolbarBinding = toolbarBinding;
    this.uploadButton = uploadButton;
  }

  /**
   * Implementations mark the view model's bindings dirty and request a rebind; null is allowed.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
