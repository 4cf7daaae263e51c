/*
 * Abstract binding base for the country-search screen. It holds the header, search input, clear
 * and search buttons, hint, country list and footer views, plus two bindable variables: an
 * AccountViewModel and a click listener. The subclass's setters store these and rebind, and the
 * view model's country input drives the search field and the search icon's state.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.netease.lookabroad.user.ui.CountrySelectView;
import com.netease.lookabroad.user.vm.AccountViewModel;

public abstract class CountrySelectBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final AppCompatImageView searchIcon;

  @NonNull
  public final CountrySelectView countrySelectView;

  @NonNull
  public final Space spacer;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ConstraintLayout listLayout;

  @NonNull
  public final AppCompatImageView flagIcon;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * Source of the two-way bound search text; it is protected so the subclass's inverse listener
   * can read it at the moment of an edit.
   */
  @Bindable
  protected AccountViewModel viewModel;

  /**
   * Shared in the subclass by the clear button and the search icon.
   */
  @Bindable
  protected View.OnClickListener clickHandler;

  protected CountrySelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton clearButton, AppCompatImageView searchIcon, CountrySelectView countrySelectView,
      Space spacer, ConstraintLayout headerLayout, EditText searchInput,
      ConstraintLayout listLayout, AppCompatImageView flagIcon, AppCompatTextView hintText,
      ConstraintLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearButton = clearButton;
    this.searchIcon = searchIcon;
    this.countrySelectView = countrySelectView;
    this.spacer = spacer;
    this.headerLayout = headerLayout;
    this.searchInput = searchInput;
    this.listLayout = listLayout;
    this.flagIcon = flagIcon;
    this.hintText = hintText;
    this.footerLayout = footerLayout;
  }

  /**
   * A new view model moves the LiveData observation to that model's country input on the next
   * rebind.
   */
  public abstract void setViewModel(@Nullable AccountViewModel viewModel);

  public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);
}
