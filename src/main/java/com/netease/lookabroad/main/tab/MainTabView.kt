/*
 * A tab-bar cell that inflates its own layout and then shows a tab's icon, title and unread badge.
 * setTab maps a tab id to a drawable and a string. setCount and updateBadge drive the same count
 * label, and updateBadge also toggles a plain dot.
 */
package com.netease.lookabroad.main.tab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.netease.lookabroad.R

class MainTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    fun setCount(count: Int) {
        findViewById<TextView>(R.id.tv_red_dot).visibility = if (count > 0) VISIBLE else GONE
        // Counts above 99 show as "99+", so 150 gives "99+"; a count of zero or below still gets
        // its text set but stays hidden.
        findViewById<TextView>(R.id.tv_red_dot).text = if (count > 99) "99+" else count.toString()
    }

    fun updateBadge(count: Int, showPoint: Boolean) {
        findViewById<TextView>(R.id.tv_red_dot).visibility = if (count > 0) VISIBLE else GONE
        // The dot needs a count of exactly zero, so it and the number never show together.
        findViewById<View>(R.id.view_red_point).visibility =
            if (count == 0 && showPoint) VISIBLE else GONE
        findViewById<TextView>(R.id.tv_red_dot).text = if (count > 99) "99+" else count.toString()
    }

    init {
        // Inflating with this as root attaches the layout's children, and every findViewById call
        // in the other methods depends on it.
        View.inflate(context, R.layout.layout_main_tab, this)
    }

    fun setTab(tabId: String) {
        findViewById<ImageView>(R.id.icon).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                when (tabId) {
                    // TAB_LIVE, TAB_INVALID and any unknown id fall to else and get the feed icon
                    // and title.
                    TabItem.TAB_FOLLOW -> R.drawable.main_tab_follow
                    TabItem.TAB_MESSAGE -> R.drawable.main_tab_message
                    TabItem.TAB_MINE -> R.drawable.main_tab_profile
                    else -> R.drawable.main_tab_feed
                }
            )
        )
        findViewById<TextView>(R.id.title).setText(
            when (tabId) {
                TabItem.TAB_FOLLOW -> R.string.homepage_main_tab_follow
                TabItem.TAB_MESSAGE -> R.string.homepage_main_tab_message
                TabItem.TAB_MINE -> R.string.homepage_main_tab_mine
                else -> R.string.homepage_main_tab_feed
            }
        )
    }

}
