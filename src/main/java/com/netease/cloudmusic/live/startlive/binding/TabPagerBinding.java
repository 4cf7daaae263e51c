/*
 * Declares the typed binding for a layout holding a ColorTabLayout, a divider view and a
 * CommonViewPager, with no bindable variables. A subclass passes the three views into the
 * constructor after mapping the layout. The inflate methods forward the parent and the attach flag
 * to ViewDataBinding.inflateInternal. Unlike the panel bindings, this lets the view be attached to
 * a container as it is inflated.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.startlive.LayoutIds;
import com.netease.cloudmusic.ui.tab.ColorTabLayout;
import com.netease.lookabroad.appcommon.ui.CommonViewPager;

public abstract class TabPagerBinding extends ViewDataBinding {
    @NonNull
    public final ColorTabLayout tabLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final CommonViewPager pager;

    protected TabPagerBinding(Object object, View view, int localFieldCount, ColorTabLayout tabLayout, View divider, CommonViewPager pager) {
        super(object, view, localFieldCount);
        this.tabLayout = tabLayout;
        this.divider = divider;
        this.pager = pager;
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
        // With attachToParent false, the container only supplies layout parameters and the view is
        // not added to it.
        return (TabPagerBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.tabPager, container, attachToParent, component);
    }
}
