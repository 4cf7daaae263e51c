/*
 * Shows the manager variant of the profile action popup. It binds RoomPopupInfo from the shared
 * profile view model into roomPopupInfo, tags four action views for BiLog tracking, and forwards
 * taps to the helper's click listener after dismissing. init starts an observeForever subscription
 * on popupModel.mediator, and the dismiss listener ends it. showAsDropDown forces bottom-end
 * gravity and adds a pointer arrow to actionContainer.
 */
package com.netease.cloudmusic.live.demo.user.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.databinding.RoomPopupBinding
import com.netease.cloudmusic.live.demo.user.vm.RoomPopupInfo
import com.netease.cloudmusic.live.demo.userpanel.AnchorProfileHelper
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.base.BindingPopupWindow
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.user.dialog.createArrow

class ProfileManagerDialog(
    context: Context, lifecycleOwner: LifecycleOwner,
    private val userModifierHelper: AnchorProfileHelper
) : BindingPopupWindow<RoomPopupBinding>(context, lifecycleOwner), INoProguard {
    /**
     * Read at click time by the binding listener, so replacing it after init still takes effect.
     */
    override var clickListener: View.OnClickListener? = userModifierHelper.clickListener

    /**
     * Writes each update into the binding's roomPopupInfo; an update that arrives before
     * inflation, while binding is null, is lost.
     */
    private val userInfo = object : ResourceObserver<Profile, RoomPopupInfo>() {
        override fun onData(param: Profile, data: RoomPopupInfo) {
            binding?.roomPopupInfo = data
        }
    }

    /**
     * Four views get flags 1 through 4 under the shared element id; these flags are separate from
     * the 5 to 12 range that the anchor popup uses.
     */
    private fun initStatisticLog(binding: RoomPopupBinding) {
        BiLog.logger.let {
            it.setOrder(binding.root, true, 10)
            it.of(binding.nameView)
                .withElementId("btn_more_item")
                .track().withFlag(1)
                .withIdentifier("blockKickOut")
                .withSpm("spm")
                .withTargetExt("target_ext", "blockKickOut")

            it.of(binding.fansView)
                .withElementId("btn_more_item")
                .track().withFlag(2)
                .withIdentifier("mute")
                .withSpm("spm")
                .withTargetExt("target_ext", "mute")

            it.of(binding.followView)
                .withElementId("btn_more_item")
                .track().withFlag(3)
                .withIdentifier("muteList")
                .withSpm("spm")
                .withTargetExt("target_ext", "muteList")

            it.of(binding.closeView)
                .withElementId("btn_more_item")
                .track().withFlag(4)
                .withIdentifier("unmute")
                .withSpm("spm")
                .withTargetExt("target_ext", "unmute")
        }
    }

    override fun init(anchor: View) {
        super.init(anchor)
        binding?.let { initStatisticLog(it) }
        // Not tied to the lifecycle owner, so updates keep arriving until the dismiss listener
        // removes the observer.
        userModifierHelper.userProfileViewModel.popupModel.mediator.observeForever(userInfo)
        binding?.let {
            // The popup is dismissed first, then the helper's listener handles the tapped view,
            // all inside one ClickTracker begin/end pair.
            it.clickListener = View.OnClickListener { v ->
                ClickTracker.beginClick(v)
                dismiss()
                this.clickListener?.onClick(v)
                ClickTracker.endClick(v)
            }
        }
        // Fixed size of 165 by 168 dp.
        setWidth(dipToPixels(165))
        setHeight(dipToPixels(168))
        setOnDismissListener {
            userModifierHelper.userProfileViewModel.popupModel.mediator.removeObserver(userInfo)
        }
    }

    override fun layout(): Int {
        return LayoutIds.managerLayout
    }

    /**
     * Whatever gravity the caller passes, the popup is anchored bottom-end; isAboveAnchor is valid
     * only after this super call.
     */
    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, Gravity.BOTTOM or Gravity.END)
        binding?.let {
            val contentLayout = it.actionContainer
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
