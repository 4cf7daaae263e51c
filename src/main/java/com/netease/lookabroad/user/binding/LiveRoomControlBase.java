package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.user.login2.ProfileTracker;
import com.netease.lookabroad.user.vm.UserSettingsViewModel;

/**
 * Base for a control layout with six views and three bindable variables, each with an abstract
 * setter.
 */
public abstract class LiveRoomControlBase extends ViewDataBinding {
  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final CommonButton button1;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final CommonButton buttonCredit;

  @NonNull
  public final ImageButton buttonMore;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected UserSettingsViewModel mActionViewModel;

  @Bindable
  protected ProfileTracker mProfileMeta;

  /**
   * Subclasses must pass views in exactly this order. CommonButton and ImageButton parameters
   * alternate, so swapping two of the same type still compiles.
   */
  protected LiveRoomControlBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backgroundImage, CommonButton button1, ImageButton buttonClose,
      CommonButton buttonCredit, ImageButton buttonMore, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.button1 = button1;
    this.buttonClose = buttonClose;
    this.buttonCredit = buttonCredit;
    this.buttonMore = buttonMore;
    this.rootLayout = rootLayout;
  }

  /**
   * The setters are abstract so each subclass can mark its dirty flag and request a rebind when it
   * stores the value.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setActionViewModel(@Nullable UserSettingsViewModel actionViewModel);

  public abstract void setProfileMeta(@Nullable ProfileTracker profileMeta);
}
