/*
 * Groups the live room's helpers into a single holder built by its constructor. They cover chat,
 * the gift animation queue, the gift chat presenter and recent gifts, the player texture, the
 * pager adapter, the bottom panel and guide, notices and banners, background and paged foreground
 * video, room-end dispatch, warning dialogs, playback tracking, volume monitoring, RTC, detail
 * binding, sharing, the online user list and pendants. The class declares no methods; it only
 * keeps these references together, fixed when it is constructed.
 */
package com.netease.cloudmusic.live.demo.room

import com.netease.cloudmusic.live.demo.background.alphavideo.PagedVideoPlugin
import com.netease.cloudmusic.live.demo.background.presenter.BackgroundPresenter
import com.netease.cloudmusic.live.demo.banner.BannerQueue
import com.netease.cloudmusic.live.demo.chat.GiftChatPresenter
import com.netease.cloudmusic.live.demo.detail.binding.DetailBinder
import com.netease.cloudmusic.live.demo.end.RoomEndDispatcher
import com.netease.cloudmusic.live.demo.factory.ChatPlugin
import com.netease.cloudmusic.live.demo.fragment.LiveReportBinder
import com.netease.cloudmusic.live.demo.fragment2.WarningDialogController
import com.netease.cloudmusic.live.demo.gift.RecentGiftPlugin
import com.netease.cloudmusic.live.demo.gift.dynamic.GiftAnimQueue
import com.netease.cloudmusic.live.demo.guide.BottomGuideLayout
import com.netease.cloudmusic.live.demo.inject.gift.PendantController
import com.netease.cloudmusic.live.demo.middle.UserOnlineListPlugin
import com.netease.cloudmusic.live.demo.module.BottomPanelController
import com.netease.cloudmusic.live.demo.notice.PriorNoticeQueue
import com.netease.cloudmusic.live.demo.p.volume.VolumeMonitor
import com.netease.cloudmusic.live.demo.pager.LivePagerAdapter
import com.netease.cloudmusic.live.demo.player.LivePlaybackTracker
import com.netease.cloudmusic.live.demo.player.presenter.TexturePlugin
import com.netease.cloudmusic.live.demo.rtc.factory.RtcHelper
import com.netease.cloudmusic.live.demo.share.RoomSharePresenter

/**
 * All twenty-two collaborators are private vals with no accessors, so only code inside this class
 * can reach them, and none can be replaced after construction. Some property names differ from
 * their types: screenShotHelper holds a LiveReportBinder, enter holds a BannerQueue, and header
 * holds a LivePagerAdapter.
 */
class RoomComponents(
    private val chat: ChatPlugin,
    private val dynamic: GiftAnimQueue,
    private val slot: GiftChatPresenter,
    private val recentGift: RecentGiftPlugin,
    private val player: TexturePlugin,
    private val header: LivePagerAdapter,
    private val bottom: BottomPanelController,
    private val notice: PriorNoticeQueue,
    private val guide: BottomGuideLayout,
    private val screenShotHelper: LiveReportBinder,
    private val enter: BannerQueue,
    private val background: BackgroundPresenter,
    private val foreground: PagedVideoPlugin,
    private val end: RoomEndDispatcher,
    private val warn: WarningDialogController,
    private val logger: LivePlaybackTracker,
    private val volume: VolumeMonitor,
    private val rtcViewerHelper: RtcHelper,
    private val userBasicInfoHelper: DetailBinder,
    private val shareHelper: RoomSharePresenter,
    private val userOnlineListPlugin: UserOnlineListPlugin,
    private val pendantPlugin: PendantController,
)
