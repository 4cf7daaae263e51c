/*
 * attach hooks up three listeners: an adapter data observer that rebuilds all tabs through
 * populate, a page callback that selects the tab of the page shown, and a tab listener that moves
 * the pager to the selected tab. The isSelected and currentItem checks keep each side from
 * answering the other's change. detach removes all three and empties the layout.
 */
package com.netease.cloudmusic.ui.tab

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Keeps a [ColorTabLayout] in step with a [ViewPager2]: one tab per page of the pager's adapter,
 * each set up by [configure]; selecting a tab turns the pager, turning the pager selects the tab.
 */
class ColorTabLayoutMediator(
    private val tabLayout: ColorTabLayout,
    private val pager: ViewPager2,
    private val configure: (tab: ColorTabLayout.Tab, position: Int) -> Unit
) {
    private var adapter: RecyclerView.Adapter<*>? = null

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val tab = tabLayout.getTabAt(position)
            if (tab != null && !tab.isSelected) tab.select()
        }
    }

    private val tabListener = object : ColorTabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: ColorTabLayout.Tab) {
            if (pager.currentItem != tab.position) pager.currentItem = tab.position
        }

        override fun onTabUnselected(tab: ColorTabLayout.Tab) {}

        override fun onTabReselected(tab: ColorTabLayout.Tab) {}
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        // Moves and in-place item changes fall to the empty defaults of AdapterDataObserver and do
        // not rebuild the tabs.
        override fun onChanged() = populate()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = populate()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = populate()
    }

    /**
     * The pager's adapter must already be set, otherwise this throws. The adapter is kept so
     * detach unregisters from the same one.
     */
    fun attach() {
        val pagerAdapter = pager.adapter
            ?: throw IllegalStateException("ColorTabLayoutMediator attached before the ViewPager2 has an adapter")
        adapter = pagerAdapter
        pagerAdapter.registerAdapterDataObserver(dataObserver)
        pager.registerOnPageChangeCallback(pageCallback)
        tabLayout.addOnTabSelectedListener(tabListener)
        populate()
    }

    fun detach() {
        adapter?.unregisterAdapterDataObserver(dataObserver)
        pager.unregisterOnPageChangeCallback(pageCallback)
        tabLayout.removeOnTabSelectedListener(tabListener)
        tabLayout.removeAllTabs()
        adapter = null
    }

    private fun populate() {
        // Read first, since the first addTab selects tab 0 and tabListener then sets the pager to
        // page 0.
        val currentItem = pager.currentItem
        tabLayout.removeAllTabs()
        val count = adapter?.itemCount ?: 0
        for (i in 0 until count) {
            val tab = tabLayout.newTab()
            configure(tab, i)
            tabLayout.addTab(tab)
        }
        if (count > 0) {
            // Clamped to the last tab when the page count has shrunk: with the pager on page 5 and
            // 3 pages left, tab 2 is selected.
            val current = tabLayout.getTabAt(currentItem.coerceAtMost(count - 1))
            if (current != null && !current.isSelected) current.select()
        }
    }
}
