/*
 * Shows an anchor's action popup that binds RoomPopupInfo from the shared profile view model, tags
 * each action view for BiLog tracking, and forwards taps to the helper's click listener after
 * dismissing itself. init must run before the popup is shown: it registers tracking, starts
 * observing popupModel.mediator with observeForever and installs the binding-level click listener.
 * The dismiss listener is what removes that observer again. showAsDropDown ignores the caller's
 * gravity, always uses bottom-end, and then inserts a pointer arrow toward the anchor.
 */
package com.netease.cloudmusic.live.demo.user.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.live.demo.databinding.RoomPopupBaseBinding
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.user.vm.RoomPopupInfo
import com.netease.cloudmusic.live.demo.userpanel.AnchorProfileHelper
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.base.BindingPopupWindow
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.user.dialog.createArrow

class ProfileAnchorDialog(
    context: Context, lifecycleOwner: LifecycleOwner,
    private val userModifierHelper: AnchorProfileHelper
) : BindingPopupWindow<RoomPopupBaseBinding>(context, lifecycleOwner), INoProguard {
    /**
     * Copied from the helper at construction; the binding listener reads this property at click
     * time, so reassigning it later changes where taps go.
     */
    override var clickListener: View.OnClickListener? = userModifierHelper.clickListener

    /**
     * Pushes each new RoomPopupInfo into the binding so the data-bound views refresh; while
     * binding is null the update is dropped.
     */
    private val userInfo = object : ResourceObserver<Profile, RoomPopupInfo>() {
        override fun onData(param: Profile, data: RoomPopupInfo) {
            binding?.popupInfo = data
        }
    }

    /**
     * Eight action views share one element id but get distinct flags 5 through 12 and their own
     * identifiers, so each logged event names the action that was used.
     */
    private fun initStatisticLog(binding: RoomPopupBaseBinding) {
        BiLog.logger.let {
            it.setOrder(binding.root, true, 10)
            it.of(binding.blockKickOutView)
                .withElementId("btn_more_item")
                .track().withFlag(5)
                .withIdentifier("blockKickOut")
                .withSpm("spm")
                .withTargetExt("target_ext", "blockKickOut")

            it.of(binding.managerListView)
                .withElementId("btn_more_item")
                .track().withFlag(6)
                .withIdentifier("managerList")
                .withSpm("spm")
                .withTargetExt("target_ext", "managerList")

            it.of(binding.muteView)
                .withElementId("btn_more_item")
                .track().withFlag(7)
                .withIdentifier("mute")
                .withSpm("spm")
                .withTargetExt("target_ext", "mute")

            it.of(binding.muteListView)
                .withElementId("btn_more_item")
                .track().withFlag(8)
                .withIdentifier("muteList")
                .withSpm("spm")
                .withTargetExt("target_ext", "muteList")

            it.of(binding.removeManagerView)
                .withElementId("btn_more_item")
                .track().withFlag(9)
                .withIdentifier("removeManager")
                .withSpm("spm")
                .withTargetExt("target_ext", "removeManager")

            it.of(binding.setAsManagerView)
                .withElementId("btn_more_item")
                .track().withFlag(10)
                .withIdentifier("setAsManager")
                .withSpm("spm")
                .withTargetExt("target_ext", "setAsManager")

            it.of(binding.unmuteView)
                .withElementId("btn_more_item")
                .track().withFlag(11)
                .withIdentifier("unmute")
                .withSpm("spm")
                .withTargetExt("target_ext", "unmute")

            it.of(binding.reportView)
                .withElementId("btn_more_item")
                .track().withFlag(12)
                .withIdentifier("report")
                .withSpm("spm")
                .withTargetExt("target_ext", "report")
        }
    }

    override fun init(anchor: View) {
        super.init(anchor)
        binding?.let { initStatisticLog(it) }
        // observeForever ignores the lifecycle owner, so this observer stays active until the
        // dismiss listener below removes it.
        userModifierHelper.userProfileViewModel.popupModel.mediator.observeForever(userInfo)
        binding?.let {
            // Dismisses before invoking the external listener so the popup is gone when the action
            // runs; ClickTracker begin and end bracket both calls.
            it.clickListener = View.OnClickListener { v ->
                ClickTracker.beginClick(v)
                dismiss()
                this.clickListener?.onClick(v)
                ClickTracker.endClick(v)
            }
        }
        // Fixed size of 166 by 267 dp, converted to pixels for the current density.
        setWidth(dipToPixels(166))
        setHeight(dipToPixels(267))
        // Within this class this is the only place the mediator observer is removed, so a popup
        // that is never dismissed keeps receiving updates.
        setOnDismissListener {
            userModifierHelper.userProfileViewModel.popupModel.mediator.removeObserver(userInfo)
        }
    }

    override fun layout(): Int {
        return LayoutIds.anchorLayout
    }

    /**
     * The gravity argument is discarded; isAboveAnchor is read only after super has positioned the
     * popup, so it reflects the placement just chosen.
     */
    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, Gravity.BOTTOM or Gravity.END)
        binding?.let {
            val contentLayout = it.titleView
            // The arrow toward the anchor is added only once, on the side facing it
            if (contentLayout.childCount <= 1) {
                val arrow = createArrow(it.root.context, anchor, isAboveAnchor)
                contentLayout.apply {
                    if (isAboveAnchor) {
                        addView(arrow)
                    } else {
                        addView(arrow, 0)
                    }
                }
            }
        }
    }
}
