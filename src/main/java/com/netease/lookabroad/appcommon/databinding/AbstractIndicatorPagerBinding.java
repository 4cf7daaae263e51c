/*
 * Base type for a binding over a pager layout, exposing its IndicatorView, LinearLayout,
 * LoopViewPager and Space as public final fields. A subclass locates each view and hands it to the
 * constructor, which only stores it. The local field count goes straight to ViewDataBinding as its
 * number of observable slots.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.appcommon.ui.loop.IndicatorView;
import com.netease.lookabroad.appcommon.ui.loop.LoopViewPager;

public abstract class AbstractIndicatorPagerBinding extends ViewDataBinding {
  @NonNull
  public final IndicatorView indicatorView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LoopViewPager viewPager;

  @NonNull
  public final Space spacer;

  protected AbstractIndicatorPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IndicatorView indicatorView, LinearLayout linearLayout, LoopViewPager viewPager,
      Space spacer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicatorView = indicatorView;
    this.linearLayout = linearLayout;
    this.viewPager = viewPager;
    this.spacer = spacer;
  }
}
