/*
 * Maps every animation, of any type, to one shared banner plugin that is shown in the given
 * container and tied to the fragment's view lifecycle.
 */
package com.netease.cloudmusic.live.demo.gift.dynamic.anim

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.live.demo.gift.dynamic.banner.DynamicGiftBanner
import com.netease.cloudmusic.structure.plugin.Plug
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper
import com.netease.play.gift.queue.dynamic.DynamicAnim

class FragmentAnimHost(val host: Fragment, val container: FrameLayout) : DynamicAnimMapper {
    /**
     * The banner is built on the first transform, so the fragment's view must exist by then,
     * because viewLifecycleOwner throws otherwise.
     */
    private val lazyBanner = lazy {
        DynamicGiftBanner(
            host.viewLifecycleOwner,
            ViewGroupWrapper(container)
        )
    }

    private val banner by lazyBanner

    @Suppress("UNCHECKED_CAST")
    override fun transform(dynamic: DynamicAnim<out AbsMessage>): Plug<DynamicAnim<out AbsMessage>>? {
        // The argument is ignored and the same banner instance is returned on each call. The cast
        // only widens the type at compile time.
        return banner as Plug<DynamicAnim<out AbsMessage>>
    }
}
