/*
 * Connects one fragment's room, chat, player and volume view models to multi-mic live events. On
 * creation it subscribes to role changes, room entry state, distinct notify messages, token
 * results and mic volumes, and each handler turns its event into a chat tip, a delayed guide, an
 * invite dialog or a start of the RTC player. An accepted invite and a successful token result
 * both store the queue id in liveRtc.callerId before startAgora runs. The player callback later
 * reads that id to join seats. A main-thread handler holds the guide runnable: entering preview
 * schedules it, and a failed operation, the user's own role or leaving preview cancels it.
 */
package com.netease.cloudmusic.live.demo.rtc.factory

import android.Manifest
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.core.dialog.SuccessCallback
import com.netease.cloudmusic.im.colored
import com.netease.cloudmusic.imicconnect.EngineType
import com.netease.cloudmusic.imicconnect.MicChannel
import com.netease.cloudmusic.imicconnect.MicChannelHandler
import com.netease.cloudmusic.imicconnect.SpeakerVolume
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.chat.message.MultiMicGuideMessage
import com.netease.cloudmusic.live.demo.chat.message.TextMessage
import com.netease.cloudmusic.live.demo.chatvm.ChatViewModel
import com.netease.cloudmusic.live.demo.volume.VolumeViewModel
import com.netease.cloudmusic.live.demo.player.PlayerViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.live.demo.rtc.LiveRtcViewModel
import com.netease.cloudmusic.live.demo.rtc.RtcConfig
import com.netease.cloudmusic.live.demo.rtc.RtcNotifyMessage
import com.netease.cloudmusic.live.demo.rtc.RtcOperate
import com.netease.cloudmusic.live.demo.rtc.RtcToken
import com.netease.cloudmusic.live.demo.rtc.RtcUserInfo
import com.netease.cloudmusic.live.demo.rtc.RtcViewModel
import com.netease.cloudmusic.live.ground.app.role.RoleInfo
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.permission.PermissionDialogFragment
import com.netease.cloudmusic.utils.NetworkUtils
import com.netease.lookabroad.appcommon.config.ConfigCenter
import com.netease.lookabroad.appcommon.dialog.DialogFactory
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.play.player.agora.AgoraDataSource
import com.netease.play.player.agora.AgoraPlayerBase
import com.netease.play.player.wrapper.CallbackDataSource
import media.rtc.yunxin.player.source.YunxinDataSource
import java.util.Arrays

/**
 * 多人交互事件及push处理
 */
class RtcHelper(host: Fragment) {

    /**
     * Kept so that dialog and permission callbacks can reach the context and activity after
     * construction. requireContext and requireActivity throw if the fragment is no longer
     * attached.
     */
    private val fragment: Fragment = host
    /**
     * These view models are scoped to the host activity, so other fragments of the same activity
     * share these instances.
     */
    private val liveRtc = ViewModelProvider(host.requireActivity())[LiveRtcViewModel::class.java]
    private val rtc = ViewModelProvider(host.requireActivity())[RtcViewModel::class.java]
    private val roomDetailVm = ViewModelProvider(host.requireActivity()).get(RoomDetailViewModel::class.java)
    private val chatVm = ViewModelProvider(host.requireActivity()).get(ChatViewModel::class.java)
    private val player = PlayerViewModel.obtain(host)
    private val volumeVm = VolumeViewModel.obtain(host)

    /**
     * Passed with every data source that startAgora starts. Each override calls super first and
     * then adds its own effect.
     */
    private val listener = object : AgoraPlayerBase() {
        override fun onConnectionChanged(
            connected: Boolean,
            isReconnecting: Boolean,
            messageType: MicChannelHandler?
        ) {
            super.onConnectionChanged(connected, isReconnecting, messageType)
            // A fresh connection, not a reconnect, with a caller id set joins the seats of that
            // call. A missing anchor id is sent as 0.
            if (connected && !isReconnecting) {
                if (liveRtc.callerId != 0L) {
                    liveRtc.repos.getViewerJoinRepo().join(RtcOperate(queueId = liveRtc.callerId,
                        anchorId = roomDetailVm.roomDetail?.anchorId ?: 0L))
                }
            }
        }

        override fun onSpeakerVolumes(speakers: Array<out SpeakerVolume>?) {
            super.onSpeakerVolumes(speakers)
            // Feeds micMembers, which init observes through onVolumes. A null array stores a null
            // value.
            volumeVm.micMembers.value = speakers?.toList()
            Logger2.log("RtcViewerHelper", Arrays.toString(speakers))
        }

        override fun onError(err: Int) {
            super.onError(err)
            // Any engine error makes the viewer leave the room.
            liveRtc.leaveRoom()
        }
    }

    /**
     * Bound to the main looper, so the guide is posted and removed on the UI thread, where
     * chatVm.addMessage is called.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val guideRunnable = Runnable { showGuide() }

    init {
        // Only a failed operation cancels a pending guide. Successful results leave it scheduled.
        rtc.repo.mediator.observe(host, object : ResourceObserver<String, RtcOperate>() {
            override fun onData(param: String, data: RtcOperate) {
                if (!data.success) {
                    handler.removeCallbacks(guideRunnable)
                }
            }
        })

        rtc.role.observe(host, Observer {
            onRoleChanged(it)
        })

        roomDetailVm.roomEntry.observe(host, Observer {
            onRoomEntry(it)
        })

        // viewLifecycleOwner throws unless the fragment's view exists, so this helper must be
        // built after the view is created.
        rtc.getDistinctNotifyMessage().observe(host.viewLifecycleOwner, Observer {
            onRtcNotify(it)
        })

        liveRtc.repos.getTokenRepo().observeLiveData(host.viewLifecycleOwner, Observer {
            onTokenResult(it)
        })

        volumeVm.micMembers.observe(host.viewLifecycleOwner, Observer {
            onVolumes(it)
        })
    }

    private fun onRoleChanged(role: RoleInfo<RtcUserInfo>) {
        // Once the role belongs to the current user, the pending guide is dropped.
        if (role.isMe) {
            handler.removeCallbacks(guideRunnable)
        }
    }

    private fun onRoomEntry(state: RoomEntryState) {
        if (state.isPreview) {
            // Preview switches the repo to the anchor id as a string. A missing anchor gives "0".
            rtc.repo.switchInfo(state.roomDetail?.anchorId?.toString() ?: "0")
            if (!roomDetailVm.isEnterLiveFlagged) {
                // The config value is in seconds, and the default of -1 disables the guide. For
                // example, 30 posts it after 30000 ms. It is only scheduled when the enter-live
                // flag is not set.
                val timeout = (ConfigCenter.readCustomConfig("config#rtc_apply_guide_timestamp", -1L) as Number).toLong()
                if (timeout != -1L) {
                    handler.postDelayed(guideRunnable, timeout * 1000)
                }
            }
        }

        // Runs on every non-preview state, whether or not a guide was posted.
        if (!state.isPreview) {
            handler.removeCallbacks(guideRunnable)
        }
    }

    private fun onRtcNotify(t: RtcNotifyMessage) {
        when (t.action) {
            // Handled only by the targeted user. Everyone else returns at once, and a missing
            // queue id becomes 0.
            2 -> {
                if (t.targetUserId.toString() != Session2.currentUserId()) {
                    return
                }

                val queueId = t.ext?.queueId ?: 0L
                // The dialog cannot be cancelled. onPanelReady tags the root and both buttons for
                // exposure logging at positions 1 to 3. The "%1$s" placeholder in the tip is
                // replaced with nothing, and declining calls viewerReject with the anchor id and
                // queue id.
                DialogFactory.buildDialog(fragment.requireContext(), onPanelReady = { binding ->
                    BiLog.bindExposure(binding.root, true, 10)
                    BiLog.of(binding.root)
                            .page("page_invite_confirm")
                            .params()
                            .target("page_invite_confirm")
                            .targetType("spm")
                            .position(1)
                            .extra("target_ext", "page_invite_confirm")

                    BiLog.of(binding.primaryButton)
                            .element("btn_refuse")
                            .params()
                            .target("btn_refuse")
                            .targetType("spm")
                            .position(2)
                            .extra("target_ext", "btn_refuse")

                    BiLog.of(binding.secondaryButton)
                            .element("btn_confirm")
                            .params()
                            .target("btn_confirm")
                            .targetType("spm")
                            .position(3)
                            .extra("target_ext", "btn_confirm")
                }, onPositiveClick = confirm@{ _ ->
                    if (!NetworkUtils.isNetworkConnected()) {
                        // With no network the click ends here, after a toast and before any
                        // request is sent.
                        ToastHelper.show(R.string.multi_mic_no_net, true)
                        return@confirm
                    }
                    // The invite is requested only after RECORD_AUDIO is granted.
                    PermissionDialogFragment.requestPermission(fragment.requireActivity(), Manifest.permission.RECORD_AUDIO,
                            object : SuccessCallback {
                                override fun onSuccess() {
                                    liveRtc.requestInvite(queueId, anchorUserIdOrZero())
                                            .observeForever(error = null) { operate, data ->
                                                liveRtc.callerId = queueId
                                                // callerId is set first so that onConnectionChanged
                                                // can join the seats of this queue once the engine
                                                // connects.
                                                startAgora(data)
                                            }
                                }
                            })

                }, onNegativeClick = {
                    liveRtc.viewerReject(anchorUserIdOrZero(), queueId)
                }, contentText = fragment.requireContext().getString(R.string.liveroom_anchor_rtc_invite_tip)
                        .replace("%1\$s", ""),
                        positiveText = fragment.requireContext().getString(R.string.common_common_accept),
                        negativeText = fragment.requireContext().getString(R.string.common_common_decline),
                        cancelable = false).show()

            }

            4 -> {
                // Compared with the current profile's user id. If there is no profile, nothing
                // matches and no tip is added.
                val refused = t.targetUserId.toString() == Session2.currentProfile()?.userId
                if (refused) {
                    addTipMessage(roomDetailVm.anchorProfile, fragment.requireContext()
                            .getString(R.string.immessage_rtc_msg_apply_reject)) {
                        // The admin flag comes from ext and defaults to false.
                        it.isAdmin = t.ext?.admin ?: false
                    }
                }
            }

            5 -> {

                // Only broadcasts with target 0 are handled, and the tip is attributed to the user
                // in ext.
                if (t.targetUserId == 0L) {
                    val user = t.ext?.user
                    val isAdminOp = (roomDetailVm.isManager && user?.isMe() == false)
                    // joining is shown to everyone but the user; leaving only to other managers
                    val text = if (t.ext?.join == true && user?.isMe() == false) {
                        fragment.requireContext().getString(R.string.immessage_rtc_msg_invite_approved)
                    } else if (t.ext?.join == false && isAdminOp) {
                        fragment.requireContext().getString(R.string.micmanage_rtc_leave_rtc_chat_toast)
                    } else {
                        // Any other combination adds nothing. For example, join true for the
                        // current user returns here, and so does a null ext, because both
                        // conditions are then false.
                        return
                    }
                    addTipMessage(t.ext?.user, text) {
                        it.isAdmin = t.ext?.admin ?: false
                    }
                }
            }

            3 -> {
                // When the current user is targeted, a tip is added and a request is sent with the
                // queue id and anchor id, each defaulting to 0.
                val pushed = t.targetUserId.toString() == Session2.currentProfile()?.userId
                if (pushed) {
                    // A detached activity yields empty text, and the tip is still added.
                    val text = fragment.activity?.getString(R.string.multi_mic_push_room) ?: ""
                    addTipMessage(roomDetailVm.anchorProfile, text) {
                        it.isAdmin = t.ext?.admin ?: false
                    }
                    liveRtc.sendRequest(t.ext?.queueId ?: 0L, roomDetailVm.anchorUserId.toLongOrNull() ?: 0L)
                }
            }

            6 -> {
                val muted = t.targetUserId.toString() == Session2.currentUserId()
                if (muted) {
                    // Pauses playback for the targeted user. Actions not listed in this when are
                    // ignored.
                    player.pausedState.value = true
                    val text = fragment.context?.getString(R.string.multi_mic_pause_play) ?: ""
                    addTipMessage(roomDetailVm.anchorProfile, text) {
                        it.isAdmin = t.ext?.admin ?: false
                    }
                }
            }
        }
    }

    /**
     * An empty or non-numeric anchor id yields 0.
     */
    private fun anchorUserIdOrZero() = roomDetailVm.anchorUserId.toLongOrNull() ?: 0L

    /**
     * Success with data stores the queue id from the request and starts the engine. An error
     * resets callerId to 0 so that a later connection does not join seats. Other states change
     * nothing.
     */
    private fun onTokenResult(result: StatusResult<RtcOperate, RtcToken>) {
        val token = result.data
        if (result.isSuccess && token != null) {
            liveRtc.callerId = result.getData2().queueId
            startAgora(token)
        } else if (result.isError) {
            liveRtc.callerId = 0L
        }
    }

    /**
     * Takes the first speaker whose uid equals the anchor id and scales its volume by 100. For
     * example, 80 becomes 0.8. With no anchor or no match, the level is 0.
     */
    private fun onVolumes(volumes: List<SpeakerVolume>) {
        var v = 0
        for (speaker in volumes) {
            val id =speaker.uid
            val anchorId = rtc.roomDetail.value?.roomDetail?.anchorId
            if (anchorId != null && id == anchorId) {
                v = speaker.volume

                break
            }
        }
        volumeVm.setVolume(v / 100f)
    }

    /**
     * The text is colored dark yellow. A null profile means no message is added, and decorate runs
     * before the message reaches the chat.
     */
    private fun addTipMessage(profile: Profile?, sequence: CharSequence, decorate: ((TextMessage) -> Unit)?) {
        val spannable = sequence.colored(ContextCompat.getColor(fragment.requireContext(), R.color.live_app_dark_yellow))
        profile?.let {
            val msg = TextMessage.get(it, spannable)
            decorate?.invoke(msg)
            msg
        }?.also {
            chatVm.addMessage(it)
        }
    }

    /**
     * Posted through the handler after the configured delay. It attributes the guide to the room's
     * anchor.
     */
    private fun showGuide() {
        val mg = MultiMicGuideMessage()
        mg.user = roomDetailVm.roomDetail?.anchor
        chatVm.addMessage(mg)
    }

    /**
     * Invalid tokens are ignored. Otherwise a Yunxin source with the kaya profile is wrapped with
     * the listener so that engine callbacks reach it, and the volume is set after start.
     */
    private fun startAgora(token: RtcToken) {
        if (token.isValidData) {
            val ds: AgoraDataSource = YunxinDataSource(token.channelId.toString(), EngineType.YUNXIN, token.rtcUserId, token.token.toString())
            ds.channelProfile = MicChannel.kaya
            player.player.start(CallbackDataSource(ds, listener))
            player.player.set("SET_VOLUME", RtcConfig.getMaxSize())
        }
    }
}
