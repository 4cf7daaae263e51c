/*
 * Bottom dialog that lists three audio qualities and writes the chosen one into the
 * activity-scoped CreateViewModel. The adapter is created along with the fragment. Its listener
 * finds the host activity from the tapped view, calls selectQuality with the item's type, and then
 * dismisses the dialog. The item list is submitted in onViewCreated, after the RecyclerView has
 * its layout manager, divider and adapter.
 */
package com.netease.cloudmusic.live.ademo.create.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel
import com.netease.cloudmusic.live.startlive.ColorIds
import com.netease.cloudmusic.live.startlive.binding.RecyclerViewBinding
import com.netease.cloudmusic.shape.cornerRadii
import com.netease.cloudmusic.shape.solid
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.getFragmentActivity
import com.netease.play.ui.DividerDecoration

class StartLiveAudioQualityFragment : CommonDialogFragment() {

    private var binding: RecyclerViewBinding? = null

    /**
     * The listener gets the tapped view, the position (ignored) and the item; if the view's
     * context gives no FragmentActivity, the tap does nothing.
     */
    private val adapter = AudioQualityAdapter { it, _, item ->
        val activity = it.context.getFragmentActivity() ?: return@AudioQualityAdapter
        // While the activity is finishing, the tap is ignored: no view model is fetched and the
        // dialog stays open.
        if (!activity.isFinishing) {
            val vm =
                ViewModelProvider(activity).get(CreateViewModel::class.java)
            vm.selectQuality(item.audioQualityType)
            dismiss()
        }
    }

    // low, centre and high quality
    private fun createQualityItems(): List<AudioQualityItem> {
        return listOf(
            AudioQualityItem(0),
            AudioQualityItem(1),
            AudioQualityItem(2)
        )
    }

    override fun createDialogConfig(): DialogConfig {
        val config = super.createDialogConfig()
        config.width = -1
        config.height = dipToPixels(208)
        // Taps outside do not cancel the dialog; choosing an item dismisses it.
        config.setCanceledOnTouchOutside(false)
        config.background = solid(resources.getColor(ColorIds.background))
            .withCorner(cornerRadii(20f, 20f, 0f, 0f)).build()
        return config
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val local = RecyclerViewBinding.inflate(inflater, container, false)
        // Kept in a field so that onViewCreated can reach the RecyclerView.
        binding = local
        return local.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerDecoration(
                    LinearLayoutManager.VERTICAL,
                    dipToPixels(1),
                    dipToPixels(1),
                    ScreenUtils.dpToPx(0.5f),
                    context.resources.getColor(ColorIds.dividerColor),
                    false
                )
            )
            // Qualified with the fragment name because inside apply, a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@StartLiveAudioQualityFragment.adapter
        }
        // Runs on each view creation; the new items equal the old ones by type, so DiffUtil finds
        // no changes.
        adapter.submitList(createQualityItems())
    }

    override fun clearCache() {
    }
}
