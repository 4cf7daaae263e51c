/*
 * Shows a bottom dialog with a tab bar over a ViewPager holding two child fragments: a sound
 * effect page and a special tone page. The titles list sets both the number of pages and their tab
 * labels. getItem maps positions to fragments in the same order as titles. createContentView
 * styles the tabs, links them to the pager and attaches the adapter. createDialogConfig supplies
 * the dialog's background and a fixed height.
 */
package com.netease.cloudmusic.live.ademo.music.soundeffect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.live.ademo.music.specialtone.SpecialToneFragment
import com.netease.cloudmusic.live.demo.ColorRes2
import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.startlive.binding.TabPagerBinding
import com.netease.cloudmusic.utils.ColorStateUtils
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.dipToPixels

class SoundEffectDialog : CommonDialogFragment() {

    /**
     * Lazy because resources needs an attached fragment. The order must match getItem, with index
     * 0 as sound effect and index 1 as special tone.
     */
    private val titles by lazy {
        arrayListOf<String>().apply {
            add(resources.getString(ResIds.soundEffectTitle))
            add(resources.getString(ResIds.specialToneTitle))
        }
    }

    private var binding: TabPagerBinding? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup, savedInstanceState: Bundle?
    ): View {
        // The container supplies layout params only, because attachToParent is false.
        val binding = TabPagerBinding.inflate(inflater, container, false)

        val tabLayout = binding.tabLayout

        tabLayout.setSelectedTabIndicatorColor(
            tabLayout.context.resources.getColor(ColorRes2.tabIndicator)
        )

        // Builds the tab text colours from the normal and selected colours, with the two middle
        // slots set to null.
        tabLayout.setTabTextColors(
            ColorStateUtils.createFullColorStateList(
                tabLayout.context.resources.getColor(
                    ColorRes2.tabTextNormal
                ),
                null,
                null,
                tabLayout.context.resources.getColor(
                    ColorRes2.tabTextSelected
                )
            )
        )
        // dipToPixels converts each dp size to pixels for the current screen density.
        tabLayout.setTabTextSize(18.dipToPixels())
        tabLayout.setTabMode(1)
        tabLayout.setTabGravity(0)
        tabLayout.setSelectedTabIndicatorHeight(3.dipToPixels())
        tabLayout.setSelectedTabIndicatorLength(24.dipToPixels())
        tabLayout.setIndicatorVerticalOffset(6.dipToPixels())

        // Tab labels come from the pager adapter's getPageTitle.
        tabLayout.setupWithViewPager(binding.pager)

        binding.pager.let {
            // Uses childFragmentManager so the page fragments are nested inside this dialog and
            // follow its lifecycle.
            it.adapter = SoundEffectPagerAdapter(childFragmentManager, titles)
            // Opens on the sound effect page.
            it.setCurrentItem(0)
        }

        // Kept in a nullable field so that other members can reach the views after creation.
        this.binding = binding

        return binding.root
    }

    override fun createDialogConfig(): DialogConfig {
        return DialogConfig().apply {
            setBackground(resources.getDrawable(DrawableIds.dialogBackground))
            setFullScreen(false)
            // The height is a fixed 410dp converted to pixels, whatever the content size.
            setHeight(ScreenUtils.dpToPx(410f))
            setFullScreen(false)
        }
    }

    override fun clearCache() {

    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so each
     * page instance is created once per manager.
     */
    private inner class SoundEffectPagerAdapter(
        fragmentManager: FragmentManager,
        private val titles: List<String>,
    ) :
        FragmentPagerAdapter(fragmentManager) {
        /**
         * Every position other than 0 maps to SpecialToneFragment. getCount limits positions to 0
         * and 1.
         */
        override fun getItem(position: Int): Fragment =
            if (position == 0) SoundEffectFragment() else SpecialToneFragment()

        /**
         * Safe to index because getCount bounds position to titles.indices.
         */
        override fun getPageTitle(position: Int): CharSequence = titles[position]

        override fun getCount(): Int = titles.size
    }
}
