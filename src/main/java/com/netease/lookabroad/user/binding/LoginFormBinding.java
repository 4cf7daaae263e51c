/*
 * Abstract data-binding base for a phone-number login form. The constructor stores each view it is
 * given, and concrete subclasses implement the two setters that fill the bindable view model and
 * click listener. The two getters return whatever those setters stored, so both return null until
 * a setter has run.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.appcommon.databinding.ClickableTextBinding;
import com.netease.lookabroad.user.vm.LoginViewModel;

public abstract class LoginFormBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final CommonButton loginButton;

  @NonNull
  public final AppCompatTextView forgotText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final EditText phoneInput;

  /**
   * Unlike the other fields, toolbarLayout is a nested binding object, so its views and variables
   * are reached through that binding.
   */
  @NonNull
  public final ClickableTextBinding toolbarLayout;

  @NonNull
  public final TextView areaCodeText;

  @Bindable
  protected LoginViewModel mViewModel;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Each view argument goes unchanged into its matching final field; _localFieldCount is handed to
   * the base class as the number of observable fields the subclass tracks.
   */
  protected LoginFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeImage, LinearLayout formLayout, CommonButton loginButton,
      AppCompatTextView forgotText, TextView titleText, ConstraintLayout rootLayout,
      View dividerView, Space spaceTop, ConstraintLayout contentLayout, ImageView logoImage,
      EditText phoneInput, ClickableTextBinding toolbarLayout, TextView areaCodeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImage = closeImage;
    this.formLayout = formLayout;
    this.loginButton = loginButton;
    this.forgotText = forgotText;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
    this.dividerView = dividerView;
    this.spaceTop = spaceTop;
    this.contentLayout = contentLayout;
    this.logoImage = logoImage;
    this.phoneInput = phoneInput;
    this.toolbarLayout = toolbarLayout;
    this.areaCodeText = areaCodeText;
  }

  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }
}
