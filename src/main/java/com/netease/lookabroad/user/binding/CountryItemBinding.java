/*
 * Abstract binding base for one country row. It keeps an area-code view, a country-name view and
 * the root layout, plus a bindable country entry that the subclass's setter stores and then
 * rebinds.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.meta.CountryEntry;

public abstract class CountryItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView areaCodeText;

  @NonNull
  public final AppCompatTextView countryNameText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  protected CountryEntry countryEntry;

  protected CountryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView areaCodeText, AppCompatTextView countryNameText,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaCodeText = areaCodeText;
    this.countryNameText = countryNameText;
    this.rootLayout = rootLayout;
  }

  /**
   * Implemented by the subclass, which marks the entry dirty and requests a rebind; a null entry
   * clears both texts.
   */
  public abstract void setCountryEntry(@Nullable CountryEntry countryEntry);
}
