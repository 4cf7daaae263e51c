/*
 * Contract for indicators that LoopViewPager drives with mapped positions; only initPageCount must
 * be implemented.
 */
package com.netease.lookabroad.appcommon.ui.loop

import androidx.annotation.Px

interface PageIndicator {
    fun initPageCount(pageCount: Int)

    fun onPageScrollStateChanged(state: Int) {}

    fun onPageScrolled(position: Int, positionOffset: Float, @Px positionOffsetPixels: Int) {}

    fun onPageSelected(position: Int) {}

}
