/*
 * Abstract data-binding base for the about-me layout. It holds four view references that are fixed
 * in the constructor, plus two bindable variables, a profile meta object and a click listener,
 * which a subclass turns into view state on each rebind.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.meta.AboutMeta;

public abstract class AboutMeBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView followButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView signatureText;

  /**
   * Protected so that subclass setters can write it and mark the matching dirty bit.
   */
  @Bindable
  protected AboutMeta aboutMeta;

  @Bindable
  protected View.OnClickListener clickHandler;

  protected AboutMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView followButton, ConstraintLayout rootLayout,
      TextView signatureText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.followButton = followButton;
    this.rootLayout = rootLayout;
    this.signatureText = signatureText;
  }
}
