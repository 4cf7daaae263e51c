/*
 * Keeps an ordered list of tabs that stays empty until populateTabs fills it; callers map
 * positions to tab ids and back.
 */
package com.netease.lookabroad.main.tab

class TabList {

    private val tabs = arrayListOf<TabItem>()
    val tabCount: Int
        get() {
            return tabs.size
        }

    // 下标不合法时返回 TAB_INVALID
    fun getTabIdAt(index: Int): String {
        return if (index < 0 || index >= tabs.size) TabItem.TAB_INVALID else tabs[index].tabId
    }

    /**
     * Returns the first match, or -1 for a null or unknown id.
     */
    fun indexOfTab(tabId: String?): Int {
        tabs.forEachIndexed { index, tabItem ->
            if (tabItem.tabId == tabId) {
                return index
            }
        }
        return -1
    }

    /**
     * Appends four tabs in this order, so TAB_LIVE is index 0 and TAB_MINE is index 3; earlier
     * entries are not cleared.
     */
    fun populateTabs() {
        tabs.add(TabItem(TabItem.TAB_LIVE))
        tabs.add(TabItem(TabItem.TAB_FOLLOW))
        tabs.add(TabItem(TabItem.TAB_MESSAGE))
        tabs.add(TabItem(TabItem.TAB_MINE))
    }
}
