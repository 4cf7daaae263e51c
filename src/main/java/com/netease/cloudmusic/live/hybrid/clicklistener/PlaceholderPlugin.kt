/*
 * Inflates the layout from HybridLayoutIds.hybridLoadingLayoutId into a ProgressBinding; attaching
 * and lifecycle handling come from InflatingBindingPlugin.
 */
package com.netease.cloudmusic.live.hybrid.clicklistener

import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.common.databinding.ProgressBinding
import com.netease.cloudmusic.live.hybrid.HybridLayoutIds
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher

class PlaceholderPlugin(
    owner: LifecycleOwner,
    locator: ViewAttacher
) :
    InflatingBindingPlugin<ProgressBinding, Int>(locator,owner)  {

    override fun inflateLayout(): Int {
        return HybridLayoutIds.hybridLoadingLayoutId
    }


}
