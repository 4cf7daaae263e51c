/*
 * Abstract binding that only holds an IndicatorView and a LoopViewPager from one layout, which
 * subclasses supply through the constructor.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class IndicatorPagerBinding extends ViewDataBinding {
    // views
    @NonNull
    public final androidx.viewpager2.widget.IndicatorView indicator;
    @NonNull
    public final androidx.viewpager2.widget.LoopViewPager pager;

    protected IndicatorPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.viewpager2.widget.IndicatorView indicator
        , androidx.viewpager2.widget.LoopViewPager pager
        ) {
        // The local field count is forwarded unchanged; the subclass shown passes 0 because it
        // observes nothing.
        super(_bindingComponent, _root, _localFieldCount);
        this.indicator = indicator;
        this.pager = pager;
    }

}
