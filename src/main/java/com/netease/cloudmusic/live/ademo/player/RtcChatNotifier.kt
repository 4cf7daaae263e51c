/*
 * Turns RTC notify events into colored chat messages and keeps the mic, volume and ear-back state
 * in step with RTC data. Observers set up in the two init blocks feed onRtcNotify, onUsersChanged,
 * onOnlineMapChanged and a mic-volume observer, and sendMessage hands each built TextMessage to
 * the activity-scoped chat view model. Property initializers and init blocks run in declaration
 * order, so volumeState and rtcMuteState exist before the second init reads them. Construction
 * needs the fragment attached to an activity (requireActivity) and its view created
 * (viewLifecycleOwner), or it throws.
 */
package com.netease.cloudmusic.live.ademo.player

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.im.colored
import com.netease.cloudmusic.imicconnect.SpeakerVolume
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.volume.VolumeViewModel
import com.netease.cloudmusic.live.demo.chat.message.TextMessage
import com.netease.cloudmusic.live.demo.chatvm.ChatViewModel
import com.netease.cloudmusic.live.demo.rtc.RtcNotifyMessage
import com.netease.cloudmusic.live.demo.rtc.isRoleActive
import com.netease.cloudmusic.live.demo.rtc.RtcViewModel
import com.netease.cloudmusic.utils.alwaysLifecycle
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.profile.Profile

/**
 * RTC发消息处理类，用于处理RTC事件、音动更新等
 */
class RtcChatNotifier(private val host: Fragment) {

    private val chatViewModel: ChatViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(ChatViewModel::class.java)
    }
    private val rtcViewModel: RtcViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(RtcViewModel::class.java)
    }
    /**
     * Same activity store and same class with the default key, so this resolves to the same
     * instance as chatViewModel.
     */
    private val sharedChatViewModel: ChatViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(ChatViewModel::class.java)
    }

    /**
     * Both are obtained eagerly at construction, unlike the lazy view models above.
     */
    private val volumeState = VolumeViewModel.obtain(host)
    private val rtcMuteState = PushPlayerViewModel.getViewModel(host)

    init {
        rtcViewModel.getDistinctNotifyMessage().observe(host, Observer {
            onRtcNotify(it)
        })


    }

    private fun onRtcNotify(message: RtcNotifyMessage) {
        when (message.action) {
            // Action 4 posts the application text as said by ext.user; if the fragment has no
            // context the text falls back to an empty string.
            4 -> {
                message.ext?.user?.run {
                    val text = host.context?.getString(R.string.demo_rtc_apply) ?: ""
                    sendMessage(this, text) {
                        it.isAdmin = message.ext?.admin ?: false
                    }
                }
            }
            // Action 5 is handled only when targetUserId is 0; ext.join == true picks the approved
            // text, and false or null picks the leave text.
            5 -> {
                if (message.targetUserId == 0L) {
                    val text = if (message.ext?.join == true) {
                        host.requireContext().getString(R.string.immessage_rtc_msg_invite_approved)
                    } else {
                        host.requireContext().getString(R.string.micmanage_rtc_leave_rtc_chat_toast)
                    }
                    message.ext?.user?.run {
                        sendMessage(this, text) {
                            it.isAdmin = message.ext?.admin ?: false
                        }
                    }

                }
            }
            else -> {
            }
        }
    }



    init {
        rtcMuteState.micListLive.observe(host.viewLifecycleOwner, Observer {
            onUsersChanged(it)
        })

        rtcViewModel.userMap.observe(host.alwaysLifecycle, Observer {
            onOnlineMapChanged(it)
        })

        // lastMuted lives in this observer, so a toast shows only when the mute flag actually
        // flips, not on every volume update.
        rtcMuteState.micVolumeLive.observe(host, object : Observer<Float> {
            private var lastMuted = false
            override fun onChanged(t: Float?) {
                // With no current role state the update is dropped entirely.
                val userRole = rtcViewModel.roleState.value ?: return
                val user = userRole.user
                // A mic volume of exactly 0 gives stage 1 and anything else gives stage 0; mute
                // then takes whatever isRoleActive returns for that stage.
                userRole.stage = if (rtcMuteState.micVolumeLive.value == 0f) {
                    1
                } else {
                    0
                }
                user.mute = userRole.isRoleActive()
                // Reassigning the mutated object makes roleState notify its observers.
                rtcViewModel.roleState.value = userRole
                if (lastMuted == user.mute) {
                    return
                }
                lastMuted = user.mute
                if (user.mute) {
                    ToastHelper.showResource(R.string.demo_announce_mute)
                } else {
                    ToastHelper.showResource(R.string.demo_announce_unmute)
                }


            }
        })
    }


    /**
     * Publishes the mic list, then looks up the anchor's volume; if the anchor is absent or room
     * details are not loaded, volume stays 0. A volume of 80 sets 0.8.
     */
    private fun onUsersChanged(list: List<SpeakerVolume>) {
        volumeState.micMembers.value = list
        var volume = 0
        for (speaker in list) {
            val uid = speaker.uid
            val anchorUid = rtcViewModel.roomDetail.value?.roomDetail?.anchorId
            if (anchorUid != null && uid == anchorUid) {
                volume = speaker.volume
                break
            }
        }
        volumeState.setVolume(volume / 100f)
    }

    /**
     * Ear-back is on when the online user map has any entry and off when it is empty.
     */
    private fun onOnlineMapChanged(map: Map<*, *>) {
        val bufferSize = if (map.isEmpty()) {
            0
        } else {
            1
        }
        rtcMuteState.applyEarBackVolume(bufferSize > 0)
    }



    private fun sendMessage(
        profile: Profile,
        text: CharSequence,
        extend: ((TextMessage) -> Unit)?
    ) {
        val message = TextMessage.get(profile, text.colored(ContextCompat.getColor(host.requireContext(), R.color.rtc_notice_text)))
        // extend runs before addMessage, so flags such as isAdmin are set before the message
        // reaches the chat.
        extend?.invoke(message)
        sharedChatViewModel.addMessage(message)
    }



}
