/*
 * A horizontal row of dot views used as a page indicator. initPageCount rebuilds one dot per page
 * from the current size, margin and background. onPageSelected then marks only the dot at the
 * given position as selected. The setters change only fields, so they take effect on the next
 * initPageCount call.
 */
package androidx.viewpager2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.netease.cloudmusic.ui.PageHost
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.play.ui.IndicatorRes

class IndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), PageHost {

    private var pageCount: Int = 0
    private var radius: Int = ScreenUtils.dpToPx(4.0f)
    private var padding: Int = ScreenUtils.dpToPx(4.0f)

    @DrawableRes
    private var bgRes: Int = IndicatorRes.dotBg

    override fun initPageCount(pageCount: Int) {
        this.pageCount = pageCount
        // With one page or none the row is hidden, though a single dot is still built.
        visibility = if (pageCount > 1) View.VISIBLE else View.GONE
        removeAllViews()
        for (i in 0 until this.pageCount) {
            val view = View(context)
            // radius is used as both the width and the height, so a 4dp value gives a 4dp dot.
            val layoutParams = MarginLayoutParams(radius, radius)
            view.setBackgroundResource(bgRes)
            layoutParams.marginEnd = padding
            view.layoutParams = layoutParams
            // The first dot starts selected before any page is chosen.
            view.isSelected = i == 0
            addView(view)
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // A position outside 0 until childCount leaves every dot unselected.
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            view.isSelected = i == position
        }
    }

    fun setDotBg(@DrawableRes bgRes: Int) {
        this.bgRes = bgRes
    }

    fun setPadding(padding: Int) {
        this.padding = padding
    }

    fun setRadius(radius: Int) {
        this.radius = radius
    }

    /**
     * The host's view is the indicator itself.
     */
    override fun getView(): View {
        return this
    }
}
