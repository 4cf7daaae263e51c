package com.netease.cloudmusic.ui;

import android.view.View;

import androidx.annotation.Px;

/**
 * Host of a paged view that receives page count and paging events.
 */
public interface PageHost {
    void initPageCount(int pageCount);

    /** Paging events a host does not follow are ignored. */
    default void onPageScrollStateChanged(int state) {
    }

    default void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels) {
    }

    default void onPageSelected(int position) {
    }

    View getView();
}
