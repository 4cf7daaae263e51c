/*
 * Shows a paged, auto-looping banner of pendant configs in a fragment. It is visible only while
 * configs exist and no gift selection is active. Two PendantViewModel LiveData feed toggle(),
 * which decides visibility and the list to show. onBound wires the pager and adapter, and bindMeta
 * submits the list. bindMeta also starts a periodic item refresh when a positive interval is
 * configured. releaseBinding drops the adapter and cancels that refresh.
 */
package com.netease.cloudmusic.live.demo.inject.gift

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.activity.ui.PendantAdapter
import com.netease.cloudmusic.live.demo.activity.vm.PendantConfig
import com.netease.cloudmusic.live.demo.activity.vm.PendantViewModel
import com.netease.cloudmusic.live.demo.databinding.IndicatorPagerBinding
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.structure.plugin.toggle
import com.netease.cloudmusic.utils.attach
import com.netease.lookabroad.appcommon.config.ConfigCenter
import com.netease.play.gift.meta.SelectedInfo

class PendantController(
    private val host: Fragment,
    upper: ViewAttacher
) : InflatingBindingPlugin<IndicatorPagerBinding, List<PendantConfig>>(upper, host.viewLifecycleOwner) {
    private val viewModel: PendantViewModel = PendantViewModel.get(host)
    private var adapter: PendantAdapter? = null
    /**
     * Read once per controller. The default of 0 means bindMeta never schedules the refresh task.
     */
    private val recreateIntervalMs = ConfigCenter.readCustomConfig<Long>(
        "config#web_pendant_recreate_internal", 0L
    )

    /**
     * Each run sends the refresh payload to every adapter item and then reschedules itself.
     * Removing first leaves a single pending copy. With no adapter, a run only reschedules.
     */
    private val refreshTask = object : Runnable {
        override fun run() {
            adapter?.let {
                for (pos in 0 until it.itemCount) {
                    it.notifyItemChanged(pos, PendantAdapter.getRefreshPayload())
                }
            }
            scheduler.removeCallbacks(this)
            scheduler.postDelayed(this, recreateIntervalMs)
        }
    }

    private val pageCallbackLazy = lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position >= (adapter?.currentList?.size ?: 0)) {
                    // Positions past the submitted list are left alone.
                }
            }
        }
    }

    init {
        viewModel.pendantConfigs.observe(host.viewLifecycleOwner) {
            onSelectedListChanged(viewModel, it)
        }
        viewModel.selectedInfo.observe(host.viewLifecycleOwner) {
            onSelectedInfoChanged(viewModel, it)
        }
    }

    private fun getPageChangeCallback(): ViewPager2.OnPageChangeCallback {
        return pageCallbackLazy.value
    }

    private fun onSelectedListChanged(
        viewModel: PendantViewModel,
        list: List<PendantConfig>?
    ) {
        // A non-empty list is shown only without a selection. For example, three configs arriving
        // while a gift is selected keep the pager hidden.
        toggle(list != null && list.isNotEmpty() && viewModel.selectedInfo.value == null, list)
    }

    /**
     * A selection hides the pager. Clearing it re-shows the current configs only if they are
     * non-empty; a null or empty list leaves visibility unchanged.
     */
    private fun onSelectedInfoChanged(viewModel: PendantViewModel, info: SelectedInfo?) {
        if (info != null) {
            toggle(false, null)
        } else {
            viewModel.pendantConfigs.value?.let {
                if (it.isNotEmpty()) {
                    toggle(true, viewModel.pendantConfigs.value)
                }
            }
        }
    }

    override fun onBound(binding: IndicatorPagerBinding?) {

        binding ?: return
        // Auto-looping is tied to the owner's lifecycle, starting on start and stopping on stop.
        owner.attach(onStart = { binding.pager.startLoop() }, onStop = { binding.pager.stopLoop() })
        val context = host
        adapter = PendantAdapter(context, owner).also {
            val banner = binding.pager
            banner.setAdapter(it)
            banner.setIndicator(binding.indicator, false)
            // The banner auto-advances every 7000 ms, with over-scroll effects disabled.
            banner.autoLoopIntervalTime = 7000
            banner.getRecyclerView().overScrollMode = View.OVER_SCROLL_NEVER
            banner.infinite = false
            binding.pager.setPageChangeCallback(getPageChangeCallback())
        }
    }

    override fun releaseBinding(binding: IndicatorPagerBinding) {
        // With the adapter cleared, any later bindMeta skips submitting.
        adapter = null
        scheduler.removeCallbacks(refreshTask)
    }

    override fun inflateLayout(): Int {
        return LayoutIds.pendant_layout
    }

    override fun bindMeta(meta: List<PendantConfig>, force: Boolean) {
        // If called before onBound, the list is not submitted, but the refresh timer is still
        // restarted.
        adapter?.submitList(meta)
        // Cancelling first restarts the interval on every bindMeta instead of stacking runnables.
        scheduler.removeCallbacks(refreshTask)
        if (recreateIntervalMs > 0) {
            scheduler.postDelayed(refreshTask, recreateIntervalMs)
        }
    }
}
