/*
 * Holds one tab's id string; the companion constants are the ids that TabList and MainTabView
 * compare against.
 */
package com.netease.lookabroad.main.tab

class TabItem(val tabId: String) {
    companion object {
        const val TAB_INVALID = "tab_invalid"
        const val TAB_LIVE = "tab_live"
        const val TAB_FOLLOW = "tab_follow"
        const val TAB_MESSAGE = "tab_message"
        const val TAB_MINE = "tab_mine"
    }
}
