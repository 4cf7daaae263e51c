/*
 * Declares the typed view holder for the banner pager layout. It exposes the pager and its
 * indicator text as public final fields. Its static inflate methods hand inflation to the data
 * binding runtime, which builds the concrete binding for that layout and passes both views to the
 * protected constructor.
 */
package com.netease.lookabroad.home.impl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.LoopViewPager;

public abstract class BannerPagerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView indicatorText;

  @NonNull
  public final LoopViewPager bannerPager;

  protected BannerPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView indicatorText, LoopViewPager bannerPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicatorText = indicatorText;
    this.bannerPager = bannerPager;
  }

  @NonNull
  public static BannerPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so it gives the same result as calling the
    // four-argument form with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BannerPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which concrete binding the runtime creates and returns as this type.
    return ViewDataBinding.<BannerPagerBinding>inflateInternal(inflater, com.netease.lookabroad.home.impl.LayoutIds.binding_banner_pager, root, attachToRoot, component);
  }

}
