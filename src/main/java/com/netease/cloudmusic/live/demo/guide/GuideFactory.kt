/*
 * Builds a BottomGuideLayout over two spacer views from the overlay binding. The list order
 * decides which captured margin belongs to which view.
 */
package com.netease.cloudmusic.live.demo.guide

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding

class GuideFactory {

    /**
     * 创建底部引导布局
     * @param host 宿主 Fragment，可通过 [Fragment.attachObserver] 等现有功能绑定对象生命周期
     * @param binding 绑定的视图 ViewBinding
     */
    fun createGuide(
        host: Fragment,
        binding: LiveRoomOverlayBinding
    ): BottomGuideLayout {
        // The constructor reads the host's viewLifecycleOwner, so call this only while the host's
        // view exists.
        return BottomGuideLayout(
            host = host,
            guides = listOf(
                binding.spaceStart,
                binding.spaceMiddle,
            )
        )
    }

}
