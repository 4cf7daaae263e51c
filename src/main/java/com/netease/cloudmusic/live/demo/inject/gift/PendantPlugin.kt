/*
 * Inflates the pendant_item layout under the given attacher and lifecycle owner. It overrides no
 * binding hooks, so all binding behaviour for its Int meta comes from InflatingBindingPlugin.
 */
package com.netease.cloudmusic.live.demo.inject.gift

import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.databinding.PendantItemBinding
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher

class PendantPlugin(upper: ViewAttacher, owner: LifecycleOwner) :
    InflatingBindingPlugin<PendantItemBinding, Int>(upper, owner) {


    override fun inflateLayout(): Int {
        return LayoutIds.pendant_item
    }
}
