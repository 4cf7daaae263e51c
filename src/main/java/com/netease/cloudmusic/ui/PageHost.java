package com.netease.cloudmusic.ui;

import android.view.View;

import androidx.annotation.Px;

/**
 * Host of a paged view that receives page count and paging events.
 */
public interface PageHost {
    void initPageCount(int pageCount);

    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels);

    void onPageSelected(int position);

    View getView();
}
