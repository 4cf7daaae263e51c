/*
 * Holds the room's plugins, presenters and helpers in private fields so they stay reachable as
 * long as this object is.
 */
package com.netease.cloudmusic.live.ademo.room

import com.netease.cloudmusic.live.ademo.player.AudioPushHelper
import com.netease.cloudmusic.live.ademo.player.PushPhoneEffectManager
import com.netease.cloudmusic.live.ademo.player.RtcChatNotifier
import com.netease.cloudmusic.live.demo.p.volume.VolumeMonitor
import com.netease.cloudmusic.live.demo.background.alphavideo.PagedVideoPlugin
import com.netease.cloudmusic.live.demo.background.presenter.BackgroundPresenter
import com.netease.cloudmusic.live.demo.banner.BannerQueue
import com.netease.cloudmusic.live.demo.factory.ChatPlugin
import com.netease.cloudmusic.live.demo.detail.binding.DetailBinder
import com.netease.cloudmusic.live.demo.end.RoomEndDispatcher
import com.netease.cloudmusic.live.demo.fragment2.WarningDialogController
import com.netease.cloudmusic.live.demo.gift.dynamic.GiftAnimQueue
import com.netease.cloudmusic.live.demo.guide.BottomGuideLayout
import com.netease.cloudmusic.live.demo.inject.gift.PendantController
import com.netease.cloudmusic.live.demo.middle.UserOnlineListPlugin
import com.netease.cloudmusic.live.demo.notice.PriorNoticeQueue
import com.netease.cloudmusic.live.demo.chat.GiftChatPresenter
import com.netease.cloudmusic.live.demo.share.RoomSharePresenter
import com.netease.cloudmusic.livebottom.DynamicBottomPresenter
import com.netease.cloudmusic.live.ui.LiveRoomPlugin

/**
 * The parameters are plain constructor parameters, not properties, so the field copies below are
 * what keeps each component referenced after construction. Nothing in this class reads or calls
 * any of them; holding them is its whole effect. Adding a component means adding both a parameter
 * and a matching field.
 */
class LiveRoomComponents(
    chat: ChatPlugin,
    dynamic: GiftAnimQueue,
    slot: GiftChatPresenter,
    player: AudioPushHelper,
    header: LiveRoomPlugin,
    notice: PriorNoticeQueue,
    bottom: DynamicBottomPresenter,
    guide: BottomGuideLayout,
    enter: BannerQueue,
    background: BackgroundPresenter,
    foreground: PagedVideoPlugin,
    roomEndHelper: RoomEndDispatcher,
    warn: WarningDialogController,
    volume: VolumeMonitor,
    shareHelper: RoomSharePresenter,
    rtcAnchorHelper: RtcChatNotifier,
    userBasicInfoHelper: DetailBinder,
    userOnlineListPlugin:UserOnlineListPlugin,
    pushPhoneEffectManager: PushPhoneEffectManager,
    pendantPlugin: PendantController,
) {
    private val chat = chat

    private val dynamic = dynamic

    private val slot = slot

    private val player = player

    private val header = header

    private val notice = notice

    private val bottom = bottom

    private val guide = guide

    private val enter = enter

    private val background = background

    private val foreground = foreground

    private val roomEndHelper = roomEndHelper

    private val warn = warn

    private val volume = volume

    private val shareHelper = shareHelper

    /**
     * The notifier works through observers it registers when constructed, so keeping the reference
     * is enough; the suppression silences the unused-field warning.
     */
    @Suppress("unused")
    private val rtcAnchorHelper = rtcAnchorHelper

    /**
     * Held for the same reason and never read here.
     */
    @Suppress("unused")
    private val userBasicInfoHelper = userBasicInfoHelper

    private val userOnlineListPlugin = userOnlineListPlugin

    private val pushPhoneEffectManager=pushPhoneEffectManager

    private val pendantPlugin=pendantPlugin
}
