/*
 * Builds one fragment per TabList entry, chosen by tab id. It keeps a position-keyed cache of the
 * fragments the pager currently holds, so the activity can reach a live fragment when a tab is
 * reselected.
 */
package com.netease.lookabroad.main

import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.netease.lookabroad.home.feed.FeedFragment
import com.netease.lookabroad.home.follow.FollowFragment
import com.netease.lookabroad.home.message.MessageFragment
import com.netease.lookabroad.home.mine.MineFragment
import com.netease.lookabroad.main.tab.TabList

class MainPagerAdapter(
    fm: FragmentManager,
    private val userEnterType: Int,
    private val tabInfoManager: TabList,
) : FragmentPagerAdapter(fm) {
    /**
     * Filled in instantiateItem and cleared in destroyItem, so it holds only the fragments
     * currently instantiated at their positions.
     */
    private val fragmentCache = SparseArray<Fragment>()

    override fun getCount(): Int = tabInfoManager.tabCount
    fun getCachedFragment(position: Int): Fragment? = fragmentCache.get(position)
    /**
     * Called only when no fragment exists yet for the position. Any tab id other than follow, mine
     * or message gets a FeedFragment carrying user_enter_type.
     */
    override fun getItem(position: Int): Fragment {
        return when(tabInfoManager.getTabIdAt(position)) {
            "tab_follow" -> FollowFragment()
            "tab_mine" -> MineFragment()
            "tab_message" -> MessageFragment()
            else -> FeedFragment().apply {
                arguments = Bundle().apply {
                    putInt("user_enter_type", userEnterType)
                }
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        fragmentCache.remove(position)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Caches whatever the base returns, including a fragment the fragment manager already held
        // for that position.
        return (super.instantiateItem(container, position) as Fragment).also {
            fragmentCache.put(position, it)
        }
    }
}
