/*
 * Shows a fixed-height bottom dialog with a sync icon and two tabs over a view pager, holding
 * MusicOptionalFragment and MusicSelectedFragment. The second tab's label follows the size of the
 * view model's allMusicLiveData: it is read once when the view is created and then observed for
 * the view's lifetime. Tapping the icon starts an endless spin and asks the view model to load
 * music, and the load's callback stops the spin and resets the icon.
 */
package com.netease.cloudmusic.live.ademo.music.panel

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.ademo.music.localmusc.LocalMusicViewModel
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.live.ademo.music.panel.select.MusicOptionalFragment
import com.netease.cloudmusic.live.ademo.music.panel.selected.MusicSelectedFragment
import com.netease.cloudmusic.live.demo.ColorRes2
import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.startlive.binding.TabPagerBinding2
import com.netease.cloudmusic.utils.ColorStateUtils
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.ui.TextSizeSpan

class MusicDialog : CommonDialogFragment() {

    /**
     * Tab labels in pager order. Index 1 is also the base text that updateTabCount extends with a
     * count, so this order must match MusicPagerAdapter.getItem.
     */
    private val titles by lazy {
        ArrayList<String>().apply {
            add(resources.getString(ResIds.musicTabOptional))
            add(resources.getString(ResIds.musicTabSelected))
        }
    }

    /**
     * Set in createContentView. Every later use goes through safe calls, so work done while no
     * view exists does nothing.
     */
    private var binding: TabPagerBinding2? = null
    private var rotationAnimator: ObjectAnimator? = null
    private val viewModel: LocalMusicViewModel by lazy {
        LocalMusicViewModel.getInstance2(requireActivity())
    }

    override fun createDialogConfig(): DialogConfig {
        return DialogConfig().apply {
            background = resources.getDrawable(DrawableIds.dialogBackground)
            isFullScreen = false
            height = ScreenUtils.dpToPx(500f)
            isFullScreen = false
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val binding = TabPagerBinding2.inflate(inflater, container, false)
        this.binding = binding
        binding.icon.setOnClickListener {
            onSyncClick(it)
        }
        binding.tabLayout.apply {
            val res = context.resources
            setSelectedTabIndicatorColor(res.getColor(ColorRes2.tabIndicatorColor))
            val color = ColorStateUtils.createFullColorStateList(res.getColor(ColorRes2.tabTextColor), null, null, res.getColor(ColorRes2.tabTextSelectedColor))
            setTabTextColors(color)
            setTabTextSize(18.dipToPixels())
            setTabMode(1)
            setTabGravity(0)
            setSelectedTabIndicatorHeight(3.dipToPixels())
            setSelectedTabIndicatorLength(24.dipToPixels())
            setIndicatorVerticalOffset(6.dipToPixels())
            setupWithViewPager(binding.viewPager)
        }
        binding.viewPager.adapter = MusicPagerAdapter(childFragmentManager, titles)
        binding.viewPager.currentItem = 0
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the label from the value present now, even a null one, before observing, so the tab
        // is right before anything has been emitted.
        updateTabCount(viewModel.allMusicLiveData.value?.size)
        viewModel.allMusicLiveData.observe(viewLifecycleOwner, ::onMusicListChanged)
    }

    private fun onMusicListChanged(musicList: List<MusicInfo>) {
        updateTabCount(musicList.size)
    }

    /**
     * A null or zero count leaves the plain title. Otherwise the text becomes title, space, count,
     * with an 18dp size span over the title and a TextSizeSpan built from 12dp over the space and
     * digits. For a 4-character title and count 12 the text has length 7: the first span covers
     * 0..4 and the second covers 4..7.
     */
    private fun updateTabCount(count: Int?) {
        if (count == null || count == 0) {
            binding?.tabLayout?.getTabAt(1)?.setText(titles[1])
            return
        }

        val spanText = SpannableString("${titles[1]} $count")
        val spanSize = AbsoluteSizeSpan(ScreenUtils.dpToPx(18f))
        val spanStyle = TextSizeSpan(ScreenUtils.dpToPx(12f))
        spanText.setSpan(spanSize, 0, titles[1].length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanText.setSpan(spanStyle, titles[1].length, spanText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        binding?.tabLayout?.getTabAt(1)?.setText(spanText)
    }

    private fun onSyncClick(view: View) {
        ClickTracker.onClickStart(view)
        startRotation()
        // The lambda stops the spin once the load reports back; until then the icon keeps turning.
        viewModel.loadMusic(false) {
            cancelRotation()
        }
        ClickTracker.onClickEnd(view)
    }

    private fun startRotation() {
        // Stops any spin still running from an earlier tap before starting again.
        rotationAnimator?.cancel()
        if (rotationAnimator == null) {
            // The target view is captured when the animator is built, so the animator keeps
            // pointing at the icon that existed at the first tap.
            rotationAnimator = ObjectAnimator.ofFloat(binding?.icon, "rotation", 0f, 360f)
            rotationAnimator?.apply {
                // Each full turn takes 200 ms at a constant speed, and the animation repeats until
                // cancelRotation.
                duration = 200
                interpolator = LinearInterpolator()
                repeatCount = ObjectAnimator.INFINITE
            }
        }
        rotationAnimator?.start()
    }

    private fun cancelRotation() {
        rotationAnimator?.cancel()
        // Cancel leaves the icon at whatever angle it had reached, so the rotation is set back to
        // 0 explicitly.
        binding?.icon?.rotation = 0f
    }

    override fun onDismissed(time: Long, root: View?) {
    }

    /**
     * Builds one page per title. Position 0 gives MusicOptionalFragment and any other position
     * gives MusicSelectedFragment, so a third title would get a second selected page.
     */
    private inner class MusicPagerAdapter(fm: FragmentManager, private val titles: List<String>) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return titles.size
        }

        override fun getItem(position: Int): Fragment {
            return if (position == 0) MusicOptionalFragment() else MusicSelectedFragment()
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }

}
