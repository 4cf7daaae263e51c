/*
 * A full-width, transparent guide dialog with no dim and no sliding, which a tap outside cancels;
 * creating its view schedules a delayed dismiss on the main looper and tags the view for tracking.
 */
package com.netease.cloudmusic.live.demo.enter.guide

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.live.demo.databinding.ItemIconTextBinding

class FirstSlidingGuideDialog : CommonDialogFragment() {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The same Runnable instance is posted each time, so one cleanup call in onDestroyView clears
     * every pending post of it.
     */
    private val dismissTask = Runnable { dismiss() }
    override fun createConfig(): DialogConfig {
        return super.createConfig().apply {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setBackground(ColorDrawable(Color.TRANSPARENT))
            setDimBehind(false)
            setCanceledOnTouchOutside(true)
            setSlideable(false)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val binding = ItemIconTextBinding.inflate(inflater)
        // the guide closes itself after three seconds
        handler.postDelayed(dismissTask, 3000)
        // The tracking tags are attached to the root view; elementId, _page and target_ext all
        // carry the same value.
        BiLog.forView(binding.root).elementId("layer_slide_guide")
            .put("_page", "layer_slide_guide")
            .put("_spm", "spm")
            .put("target_ext", "layer_slide_guide")
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping all pending callbacks stops the delayed dismiss from running after the view is
        // gone, for example when the user closes the dialog before three seconds pass.
        handler.removeCallbacksAndMessages(null)
    }
}
