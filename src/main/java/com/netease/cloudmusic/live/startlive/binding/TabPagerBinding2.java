/*
 * Exposes the four views of the tab pager layout (an icon, a ColorTabLayout, an indicator view and
 * a CommonViewPager) and inflates that layout through static factories. The three-argument inflate
 * forwards with the default binding component to the deprecated overload. That overload inflates
 * LayoutIds.tabPagerLayout and casts the result to this type.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.startlive.LayoutIds;
import com.netease.cloudmusic.ui.tab.ColorTabLayout;
import com.netease.lookabroad.appcommon.ui.CommonViewPager;

public abstract class TabPagerBinding2 extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ColorTabLayout tabLayout;

  @NonNull
  public final View indicator;

  @NonNull
  public final CommonViewPager viewPager;

  /**
   * Fields are final and assigned once here; the subclass chooses which captured view feeds each
   * parameter.
   */
  protected TabPagerBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ColorTabLayout tabLayout, View indicator, CommonViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.tabLayout = tabLayout;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @NonNull
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */

  @NonNull
  @Deprecated
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast fails at run time if the binding made for that layout is not a TabPagerBinding2.
    return (TabPagerBinding2)ViewDataBinding.inflateInternal(inflater, LayoutIds.tabPagerLayout, root, attachToRoot, component);
  }
}
