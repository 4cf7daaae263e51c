/*
 * Inflates the layout from HybridLayoutIds.hybridFailedLayoutId and makes its whole root clickable
 * through ButtonClickTarget. The listener is kept in a field, so it can be set before or after a
 * binding exists, and onBound applies the stored value to each new binding.
 */
package com.netease.cloudmusic.live.hybrid.clicklistener

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.live.hybrid.HybridLayoutIds
import com.netease.cloudmusic.live.hybrid.databinding.HybridBindingBase
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher

/**
 * 加载失败
 */
class ClickOverlayPlugin(
    owner: LifecycleOwner,
    locator: ViewAttacher
) :
    InflatingBindingPlugin<HybridBindingBase, Int>(locator, owner), ButtonClickTarget {

    /**
     * Latest listener, possibly null; onBound applies this value to the root of each newly bound
     * layout.
     */
    private var clickListener: View.OnClickListener? = null

    override fun inflateLayout(): Int {
        return HybridLayoutIds.hybridFailedLayoutId
    }

    override fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
        // Safe-call chain: before inflation this only stores the listener, and onBound attaches it.
        currentBinding()?.rootLayout?.setOnClickListener(listener)
    }

    override fun onBound(binding: HybridBindingBase?) {
        binding?.rootLayout?.setOnClickListener(clickListener)
    }


}
