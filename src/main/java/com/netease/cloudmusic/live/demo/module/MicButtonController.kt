/*
 * Wires a live room's control-bar mic buttons to RTC and room view models shared across the host
 * activity. The constructor ties the second icon's image to the RTC repo status, logs each role
 * update and installs two click handlers. The apply handler runs a chain of guards, asks for
 * switch info, shows a confirm dialog and, once RECORD_AUDIO is granted, calls apply on the RTC
 * store. The mute handler sends a mute request for the current role and, on success, writes the
 * new state into the player, the role object and the RTC view model.
 */
package com.netease.cloudmusic.live.demo.module

import android.graphics.Color
import android.graphics.drawable.Animatable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.dialog.SuccessCallback
import com.netease.cloudmusic.core.livedata.observeDefault
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.databinding.ControlBarBinding
import com.netease.cloudmusic.live.demo.player.PlayerViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.rtc.LiveRtcViewModel
import com.netease.cloudmusic.live.demo.rtc.RtcOperate
import com.netease.cloudmusic.live.demo.rtc.isRoleActive
import com.netease.cloudmusic.live.demo.rtc.RtcUserInfo
import com.netease.cloudmusic.live.demo.rtc.RtcViewModel
import com.netease.cloudmusic.live.ground.app.role.RoleInfo
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.permission.PermissionDialogFragment
import com.netease.cloudmusic.ui.progress.IndeterminateProgressBar
import com.netease.cloudmusic.utils.NetworkUtils
import com.netease.cloudmusic.utils.StateDrawableUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.dipToPixelsFloat
import com.netease.lookabroad.appcommon.databinding.ButtonPanelBinding
import com.netease.lookabroad.appcommon.dialog.DialogFactory
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.image.onClickThrottled
import com.netease.lookabroad.appcommon.live.LiveRouter

class MicButtonController(host: Fragment, binding: ControlBarBinding) {

    /**
     * Kept so the lazy view-model lookups and dialogs can reach the fragment's activity and
     * context after construction.
     */
    private val hostFragment = host

    /**
     * Scoped to the activity, so these instances are shared with other fragments in it; init reads
     * rtcViewModel at once, while the other two resolve on first click.
     */
    private val rtcViewModel by lazy { ViewModelProvider(hostFragment.requireActivity())[RtcViewModel::class.java] }
    private val rtcStore by lazy { ViewModelProvider(hostFragment.requireActivity())[LiveRtcViewModel::class.java] }
    private val roomViewModel by lazy { ViewModelProvider(hostFragment.requireActivity())[RoomDetailViewModel::class.java] }
    private val playerViewModel = PlayerViewModel.obtain(host)

    init {
        // 上麦按钮
        rtcViewModel.repo.observe2(hostFragment.viewLifecycleOwner) {
            // Each repo status change, including the loading flag, redraws the apply icon.
            updateMicIcon(binding, it)
        }
        // Role updates are only logged here; their lifecycle owner is the fragment itself, not its
        // view.
        rtcViewModel.role.observe(hostFragment) {
            logSelfLiveData(it)
        }

        binding.setUser(rtcViewModel)
        // 麦克风按钮
        binding.iconFourth.setOnClickListener { onGoOnMicClick(it) }

        // 申请上麦
        binding.iconSecond.onClickThrottled(30000L, ResIds.clickTooFrequent) { v, callback ->
            if (!NetworkUtils.isNetworkConnected()) {
                // Guards run in order: network, pending operation, RTC readiness, viewer redirect;
                // each early return skips the throttle callback, which is called with true only
                // after the permission is granted.
                ToastHelper.showToast(ResIds.networkUnavailable, true)
                return@onClickThrottled
            }
            // A null status is not treated as loading, so the request goes ahead.
            val microStatus = rtcViewModel.repo.mediator.value
            if (microStatus?.isLoading == true) {
                return@onClickThrottled
            }

            if (!rtcViewModel.isRtcReady()) {
                ToastHelper.showToast(ResIds.rtcNotReady)
                return@onClickThrottled
            }
            // When the router handles the room number and returns true, the click is consumed by
            // that navigation and no mic request is made.
            if (LiveRouter.openLiveViewer(v.context, roomViewModel.resolvedLiveRoomNo)) {
                return@onClickThrottled
            }
            // 通过 MicLoader 申请上麦
            rtcViewModel.repo.switchInfo(roomViewModel.anchorUserId).observeDefault(
                    hostFragment,
                    onSuccess = { micResult ->
                        if (micResult?.data?.success == true) {
                            // Only a result whose data reports success opens the confirm dialog;
                            // null data counts as failure.
                            val context = hostFragment.requireContext()
                            DialogFactory.buildDialogFromRes(
                                    context,
                                    ResIds.applyMicTitle,
                                    contentRes = ResIds.applyMicMessage,
                                    positiveRes = ResIds.applyMicConfirm,
                                    onPositiveClick = positive@{ _ ->
                                        if (!NetworkUtils.isNetworkConnected()) {
                                            ToastHelper.showToast(ResIds.networkUnavailable, true)
                                            return@positive
                                        }

                                        // Network is checked again because time can pass between
                                        // the click and the confirm press.
                                        PermissionDialogFragment.requestPermission(
                                                hostFragment.requireActivity(),
                                                "android.permission.RECORD_AUDIO",
                                                object : SuccessCallback {
                                                    override fun onSuccess() {
                                                        //开始上麦
                                                        callback(true)
                                                        // A non-numeric anchor id such as "abc" becomes 0L
                                                        // instead of throwing.
                                                        rtcStore.apply(roomViewModel.anchorUserId.toLongOrNull() ?: 0L)
                                                    }
                                                }
                                        )
                                    },
                                    onNegativeClick = null,
                                    onPanelReady = ApplyDialogTracker
                            ).show()
                        } else {
                            // Reached when the result, its data or the success flag is missing or
                            // false.
                            ToastHelper.showToast(ResIds.applyMicFailed, true)
                        }
                    },
                    onError = ApplyErrorHandler
            )

        }
    }

    /**
     * Passed as onPanelReady so the confirm dialog's panel is tagged for tracking: the root gets
     * index 1, primaryButton is tagged btn_cancel with index 2, and secondaryButton is tagged
     * btn_apply with index 3.
     */
    private object ApplyDialogTracker : (ButtonPanelBinding) -> Unit {
        override fun invoke(p1: ButtonPanelBinding) {
            p1.trackApplyDialog()
        }

        private fun ButtonPanelBinding.trackApplyDialog() {
            val logger = BiLog.logger
            logger.exposure(root, true, 10)
            logger.target(root)
                    .page("page_microphone_apply_confirm")
                    .build()
                    .event("page_microphone_apply_confirm")
                    .key("spm")
                    .index(1)
                    .extra("target_ext", "page_microphone_apply_confirm")

            logger.target(primaryButton)
                    .id("btn_cancel")
                    .build()
                    .event("btn_cancel")
                    .key("spm")
                    .index(2)
                    .extra("target_ext", "btn_cancel")

            logger.target(secondaryButton)
                    .id("btn_apply")
                    .build()
                    .event("btn_apply")
                    .key("spm")
                    .index(3)
                    .extra("target_ext", "btn_apply")

        }
    }

    /**
     * Shows the failed status's message as a toast; a null result passes a null message.
     */
    private object ApplyErrorHandler : (StatusResult<String, RtcOperate>?) -> Unit {
        override fun invoke(data: StatusResult<String, RtcOperate>?) {
            showApplyError(data)
        }

        private fun showApplyError(data: StatusResult<String, RtcOperate>?) {
            ToastHelper.showMessage(data?.message, true)
        }
    }

    /**
     * Shows a spinner while a mic operation is loading, otherwise the mic icon.
     */
    private fun updateMicIcon(binding: ControlBarBinding, micStatus: StatusResult<String, RtcOperate>) {

        (binding.iconSecond.drawable as? Animatable)?.stop()

        // The previous drawable is stopped first so a replaced spinner does not keep animating;
        // the new spinner is white, 10 dp in size with a 1 dp stroke, and is started before it is
        // set.
        val drawable = if (micStatus.isLoading) {
            IndeterminateProgressBar.FixedSizeDrawable(
                    Color.WHITE,
                    10.dipToPixels(),
                    1.dipToPixelsFloat()
            ).also { it.start() }
        } else {
            // If the resource lookup returns null, the image is cleared.
            AppCompatResources.getDrawable(hostFragment.requireContext(), DrawableIds.micIcon)
                    ?.let { StateDrawableUtils.createAlphaStateDrawable(
                            it,
                            50,
                            30
                    ) }
        }

        binding.iconSecond.setImageDrawable(drawable)
    }

    private fun logSelfLiveData(self: RoleInfo<RtcUserInfo>) {
        Logger2.log(
                "SelfLiveDataUpdate",
                "id = ${self.user.userId}, mute = ${self.user.mute}, queueId = ${self.user.queueId}"
        )
    }

    /**
     * Every exit path closes the click tracking; the final trackEnd runs right after subscribing,
     * before the mute request completes.
     */
    private fun onGoOnMicClick(view: View) {
        ClickTracker.trackStart(view)

        val roleInfo = rtcViewModel.role.value

        // No role known yet, so there is no queue id to mute against.
        if (roleInfo == null) {
            ClickTracker.trackEnd(view)
            return
        }

        if (LiveRouter.openLiveViewer(view.context, roomViewModel.resolvedLiveRoomNo)) {
            ClickTracker.trackEnd(view)
            return
        }
        val anchorId = roomViewModel.anchorUserId.toLongOrNull() ?: 0L
        val queueId = roleInfo.user.queueId
        // isRoleActive decides the flag sent to the store; on success the inverse is applied: an
        // active role gives isMute true, so user.mute becomes false, stage 0 and the micUnmuted
        // toast, while an inactive role gives mute true, stage 1 and micMuted.
        val isMute = roleInfo.isRoleActive()
        // 请求切换静音状态
        rtcStore.mute(queueId, anchorId, isMute).observeForever(
                true,
                success = {
                    playerViewModel.player.set("SET_MUTE_LOCAL_AUDIO", !isMute)
                    val user = roleInfo.user
                    user.mute = !isMute
                    roleInfo.stage = if (!isMute) 1 else 0
                    rtcViewModel.updateRole(roleInfo)
                    if (user.mute) {
                        // The toast follows the value just written to user.mute, not the flag sent
                        // to the store.
                        ToastHelper.showToast(ResIds.micMuted)
                    } else {
                        ToastHelper.showToast(ResIds.micUnmuted)
                    }
                }
        )
        ClickTracker.trackEnd(view)
    }
}
