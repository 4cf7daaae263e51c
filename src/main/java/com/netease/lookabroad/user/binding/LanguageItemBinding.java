/*
 * Declares the bound views and bindable values of a language list item: a name text view inside a
 * linear container, a click listener and a ProfileLanguage. Subclasses implement the two setters.
 * The static inflate methods build LayoutIds.LANGUAGE_ITEM and return the typed binding.
 */
package com.netease.lookabroad.user.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.LayoutIds;

import com.netease.lookabroad.user.meta.ProfileLanguage;

public abstract class LanguageItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView nameView;

  @NonNull
  public final LinearLayout container;

  @Bindable
  protected View.OnClickListener clickListener;

  @Bindable
  protected ProfileLanguage language;

  protected LanguageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView nameView, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameView = nameView;
    this.container = container;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setLanguage(@Nullable ProfileLanguage language);

  /**
   * Uses the default binding component; attachToRoot decides whether the inflated item is added to
   * root.
   */
  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates LayoutIds.LANGUAGE_ITEM and returns the binding created for it, cast to this type.
    return ViewDataBinding.<LanguageItemBinding>inflateInternal(inflater, LayoutIds.LANGUAGE_ITEM, root, attachToRoot, component);
  }
}
