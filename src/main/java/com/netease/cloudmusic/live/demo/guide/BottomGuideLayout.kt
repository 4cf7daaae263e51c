/*
 * Puts each guide view's bottom margin back to the value it had when this object was built,
 * whenever the activity-scoped BottomGuideViewModel publishes a null guide state. State set
 * anywhere else in the same activity drives these views. Observation follows the host's view
 * lifecycle, so the object must be built after the host's view exists. The block passed to
 * attachObserver ends and clears the tracked animators.
 */
package com.netease.cloudmusic.live.demo.guide

import com.netease.cloudmusic.utils.attachObserver
import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.utils.attach
import com.netease.cloudmusic.utils.setMarginBottom

class BottomGuideLayout(
    host: Fragment,
    private val guides: List<View>
) {

    private val viewModel = ViewModelProvider(host.requireActivity())
        .get(BottomGuideViewModel::class.java)

    /**
     * Margins are captured once, in list order, so index i always belongs to guides[i]. A view
     * without MarginLayoutParams counts as 0.
     */
    private val originalMargins = guides.map {
        (it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    }

    private val activeAnimators = ArrayList<Animator>()

    init {
        viewModel.guideState.observe(host.viewLifecycleOwner) {
            onStateChanged(it)
        }
        host.attachObserver {
            activeAnimators.forEach(Animator::end)
            activeAnimators.clear()
        }
    }

    private fun onStateChanged(state: EmptyModule?) {
        // Only a null state is handled; any non-null value throws.
        if (state != null) {
            // non-null guide states are not supported
            throw NullPointerException()
        } else {
            activeAnimators.forEach(Animator::end)
            activeAnimators.clear()
            guides.forEachIndexed { i, v ->
                val targetMargin = originalMargins[i]
                val currentMargin = (v.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                // This skips redundant layout updates; for example, original 24 and current 24
                // means no call.
                if (targetMargin != currentMargin) {
                    v.setMarginBottom(targetMargin)
                }
            }
        }
    }
}
