/*
 * Abstract binding holder that exposes the layout's root ConstraintLayout, a ColorTabLayout and a
 * CommonViewPager. It has no variables, and TabPagerBindingImpl locates the views.
 */
package com.netease.lookabroad.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.ui.tab.ColorTabLayout;
import com.netease.lookabroad.appcommon.ui.CommonViewPager;

public abstract class TabPagerBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final ColorTabLayout tabLayout;
    @NonNull
    public final CommonViewPager viewPager;

    /**
     * The container is the layout root itself, so it and the two child views all come from
     * TabPagerBindingImpl's bindings array.
     */
    protected TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout container, ColorTabLayout tabLayout, CommonViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
