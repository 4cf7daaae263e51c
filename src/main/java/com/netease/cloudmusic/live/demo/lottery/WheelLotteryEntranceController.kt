/*
 * Shows or hides a wheel lottery entrance in a live room, driven by activity-scoped room and
 * lottery view models. A preview pending state triggers loading the entrance data. Each loaded
 * result passes showEntrance and the data to toggle. onBound then wires the binding to exposure
 * reporting, wild-time loading, icon style, progress, countdown and a click route. Visibility
 * changes reach the optional callback only when a binding exists.
 */
package com.netease.cloudmusic.live.demo.lottery

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.bottom.vm.WheelLotteryEntrance
import com.netease.cloudmusic.live.demo.module.binding.WheelViewModel
import com.netease.cloudmusic.live.demo.databinding.WheelEntranceBinding
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.structure.plugin.toggle
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.sankuai.waimai.router.core.UriRequest

/**
 * 幸运转盘抽奖入口控制器
 * @param host Fragment 对象
 * @param visibilityCallback 回调入口的显示与可见性变化
 */
class WheelLotteryEntranceController(
    val host: Fragment,
    locator: ViewAttacher,
    private val visibilityCallback: ((visible: Boolean, view: WheelEntranceBinding) -> Unit)? = null
) : InflatingBindingPlugin<WheelEntranceBinding, WheelLotteryEntrance>(locator, host, 300) {

    /**
     * Both view models are lazy and scoped to the activity, so they are shared with other screens
     * in it and created on first use.
     */
    private val roomViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(RoomDetailViewModel::class.java)
    }

    private val lotteryViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(WheelViewModel::class.java)
    }

    init {
        // Only preview states start a load; other states are ignored.
        roomViewModel.pendingState.observe(host) {
            if (it.isPreview) {
                lotteryViewModel.loadLotteryEntrance()
            }
        }
        lotteryViewModel.lotteryDataSource.observe2(host, object : ResourceObserver<Any, WheelLotteryEntrance>() {
            override fun onData(param: Any, data: WheelLotteryEntrance) {
                // The qualified this calls the plugin's toggle rather than resolving against the
                // anonymous observer.
                this@WheelLotteryEntranceController.toggle(
                    data.showEntrance,
                    data
                )
            }
        })
    }

    override fun inflateLayout(): Int = LayoutIds.wheelEntrance

    override fun applyVisibility(visible: Boolean, param: WheelLotteryEntrance?) {

        super.applyVisibility(visible, param)
        // super runs first; with a null binding the return skips the callback.
        visibilityCallback?.invoke(visible, binding ?: return)
    }

    override fun onBound(binding: WheelEntranceBinding?) {

        // With no binding, no observers or listener are registered.
        binding ?: return
        reportExposure(binding)
        lotteryViewModel.lotteryDataSource.observe2(host, object : ResourceObserver<Any, WheelLotteryEntrance>() {
            override fun onData(param: Any, data: WheelLotteryEntrance) {
                // Each entrance result reloads wild-time state. A non-numeric anchor id such as ""
                // becomes 0L, "12345" becomes 12345L, and a null lotteryId becomes 0L.
                lotteryViewModel.wheelDataSource.loadWildTimeState(
                    anchorId = roomViewModel.anchorUserId.toLongOrNull() ?: 0L,
                    lotteryId = data.lotteryId ?: 0L
                )
            }
        })
        lotteryViewModel.wheelInfoData.observe(host) {
            binding.wheelEntry.updateStyle(
                it?.iconUrl ?: ("res:///" + DrawableIds.wheelDefaultIcon),
                it?.multipleFactor
            )
        }
        lotteryViewModel.progressLive.observe(host) {
            binding.wheelEntry.setProgress(it)
        }
        lotteryViewModel.hasRemainingTimeLive.observe(host) {
            // Each value restarts the countdown and then resets progress to 0.
            binding.wheelEntry.startCounting(it)
            binding.wheelEntry.setProgress(0f)
        }
        binding.wheelEntry.setOnClickListener {
            // Click tracking starts before the route and ends after it.
            ClickTracker.onClickStart(it)
            KRouter.route(
                UriRequest(
                    host.requireContext(),
                    RouteUris.buildPathUri("bottom/lottery")
                )
            )
            ClickTracker.onClickEnd(it)
        }
    }

    // BI打点
    private fun reportExposure(binding: WheelEntranceBinding) {
        // The flag picks one name that is used for name, element and the target_ext extra.
        val module = if (roomViewModel.isEnterLiveFlagged) "btn_prize_wheel" else "btn_lotto"
        BiLog
            .view(binding.wheelEntry)
            .name(module)
            .asElement()
            .position(1)
            .element(module)
            .module("spm")
            .extra("target_ext", module)
    }

}
