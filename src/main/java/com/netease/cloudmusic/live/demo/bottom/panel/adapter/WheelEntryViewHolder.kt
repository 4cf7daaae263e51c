/*
 * Lucky-wheel panel tile whose view is driven by the activity-scoped WheelViewModel rather than by
 * the bound item. The constructor registers all observers once, with the fragment as lifecycle
 * owner. A new lottery entrance triggers loading the wild-time state for the current anchor, and
 * updates to wheel info, progress and remaining time restyle the wheel view. bind only attaches
 * the view model to the data binding, sets the click handler and title, and registers the BI
 * element.
 */
package com.netease.cloudmusic.live.demo.bottom.panel.adapter

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.bottom.vm.WheelLotteryEntrance
import com.netease.cloudmusic.live.demo.databinding.WheelEntranceBinding
import com.netease.cloudmusic.live.demo.module.binding.WheelViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.tracker.click.ClickTracker

class WheelEntryViewHolder(
    val binding: WheelEntranceBinding,
    private val fragment: Fragment
) : BaseBottomPanelViewHolder(binding) {

    /**
     * Scoped to the activity, so all holders and fragments in that activity share one instance.
     */
    private val viewModel: WheelViewModel =
        ViewModelProvider(fragment.requireActivity()).get(WheelViewModel::class.java)

    private val roomDetail: RoomDetailViewModel = RoomDetailViewModel.fromFragment(fragment)

    init {
        viewModel.lotteryDataSource.observe2(fragment, object : ResourceObserver<Any, WheelLotteryEntrance>() {
            override fun onData(param: Any, data: WheelLotteryEntrance) {
                // An anchor id that is not numeric becomes 0, and so does a missing lotteryId.
                val anchorId = roomDetail.anchorUserId.toLongOrNull() ?: 0L
                viewModel.wheelDataSource.loadWildTimeState(anchorId, data.lotteryId ?: 0L)
            }
        })

        viewModel.wheelInfoData.observe(fragment) { wheelInfo ->
            val iconUrl = wheelInfo?.iconUrl ?: "res:///${DrawableIds.wheelIcon}"
            val multipleFactor = wheelInfo?.multipleFactor
            binding.wheelEntry.updateStyle(iconUrl, multipleFactor)
        }

        viewModel.progressLive.observe(fragment) {
            binding.wheelEntry.setProgress(it)
        }

        // Each remaining-time update restarts the countdown and resets progress to 0.
        viewModel.hasRemainingTimeLive.observe(fragment) {
            binding.wheelEntry.startCounting(it)
            binding.wheelEntry.setProgress(0f)
        }
    }

    override fun bind(pos: Int, info: BottomPanelItem, itemClick: ItemBinder<BottomPanelItem>) {
        binding.setWheelItem(viewModel)
        binding.lifecycleOwner = fragment
        binding.root.setOnClickListener {
            ClickTracker.begin(it)
            // This passes the pos captured at bind time, not adapterPosition.
            itemClick.bindItem(it, pos, info)
            ClickTracker.end(it)
        }
        binding.title.text = AppContext.getApplication().getText(info.titleRes)

        reportButtonClick(binding)
    }

    private fun reportButtonClick(binding: WheelEntranceBinding) {
        // The element id is chosen on every bind: rooms with isEnterLiveFlagged report
        // btn_prize_wheel, all others report btn_lotto.
        val buttonName = if (roomDetail.isEnterLiveFlagged) "btn_prize_wheel" else "btn_lotto"
        BiLog.bindView(binding.wheelEntry).elementId(buttonName).asElement().position(1).name(buttonName).scope("spm")
            .param("target_ext", buttonName)
    }
}
