/*
 * Draws a row of small dot views, one per page, and marks the current page through each dot's
 * selected state, so the dot background drawable decides how selected and unselected dots look.
 * initPageCount rebuilds the dots and hides the whole row when there is one page or none;
 * onPageSelected then moves the selection. The size, spacing and background setters only affect
 * dots built by a later initPageCount, and the top margin is read only when layout params are
 * requested.
 */
package com.netease.lookabroad.appcommon.ui.loop

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.appcommon.AppCommonResources

class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), PageIndicator {

    private var pageCount: Int = 0

    /**
     * Used as both the width and the height of each dot, in pixels.
     */
    private var radius: Int = ScreenUtils.dpToPx(4f)

    /**
     * Right margin after each dot, the last one included.
     */
    private var padding: Int = ScreenUtils.dpToPx(4f)

    private var topMargin: Int = ScreenUtils.dpToPx(4f)

    @DrawableRes
    private var dotBg: Int = AppCommonResources.indicatorDotBg

    override fun initPageCount(pageCount: Int) {
        this.pageCount = pageCount
        this.setVisibility(if (pageCount > 1) View.VISIBLE else View.GONE)
        // Old dots are dropped so that repeated calls never add up, and the first dot starts out
        // selected.
        removeAllViews()
        for (i in 0 until this.pageCount) {
            val view = View(context)
            val params = LayoutParams(radius, radius)
            view.setBackgroundResource(dotBg)
            params.rightMargin = padding
            view.layoutParams = params
            view.isSelected = i == 0
            addView(view)
        }
    }

    override fun onPageScrollStateChanged(state: Int) = super.onPageScrollStateChanged(state)

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)

    /**
     * Only the dot at position ends up selected; a position outside 0 until childCount leaves
     * every dot unselected.
     */
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val count: Int = this.childCount
        for (i in 0 until count) {
            this.getChildAt(i).isSelected = i == position
        }
    }

    fun setDotBg(@DrawableRes bgRes: Int) {
        dotBg = bgRes
    }

    fun setPadding(padding: Int) {
        this.padding = padding
    }

    fun setRadius(radius: Int) {
        this.radius = radius
    }

    fun setTopMargin(topMargin: Int) {
        this.topMargin = topMargin
    }

    /**
     * Builds fresh wrap-content params on every call, centred horizontally with the current top
     * margin, and applies padding as left padding only.
     */
    override fun getLayoutParams(): LayoutParams? {
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_HORIZONTAL
        params.topMargin = topMargin
        setPadding(padding, 0, 0, 0)
        return params
    }

    fun getView(): View {
        return this
    }

}
