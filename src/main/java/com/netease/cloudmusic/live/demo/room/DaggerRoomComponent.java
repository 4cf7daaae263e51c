/*
 * Assembles the room screen's components. Builder puts a default instance into each of the 22
 * factory slots, requires a RoomHost, and passes everything to the private constructor. Each
 * private provision method hands one factory to a static provide method that rejects null results,
 * together with the host's fragment and, for most of them, its overlay binding. get() calls all 22
 * provision methods and packs the results into a RoomComponents in a fixed positional order.
 * Nothing built by get() is cached here, so every call runs every provide method again and reads
 * the host again.
 */
package com.netease.cloudmusic.live.demo.room;

import dagger.internal.Preconditions;

import com.netease.cloudmusic.live.demo.background.alphavideo.AlphaVideoFactory;
import com.netease.cloudmusic.live.demo.background.alphavideo.PagedVideoPlugin;
import com.netease.cloudmusic.live.demo.background.presenter.BackgroundPresenter;
import com.netease.cloudmusic.live.demo.background.presenter.BackgroundPresenterFactory;
import com.netease.cloudmusic.live.demo.background.presenter.BackgroundProviderFactory;
import com.netease.cloudmusic.live.demo.banner.BannerFactory;
import com.netease.cloudmusic.live.demo.banner.BannerQueue;
import com.netease.cloudmusic.live.demo.banner.SessionProvidesFactory;
import com.netease.cloudmusic.live.demo.factory.ChatPlugin;
import com.netease.cloudmusic.live.demo.factory.RoomDataProvider;
import com.netease.cloudmusic.live.demo.factory.RoomViewModelFactory;
import com.netease.cloudmusic.live.demo.detail.binding.DetailBinder;
import com.netease.cloudmusic.live.demo.detail.binding.DetailBinderFactory;
import com.netease.cloudmusic.live.demo.detail.binding.FragmentBindingFactory;
import com.netease.cloudmusic.live.demo.end.FragmentProviderFactory;
import com.netease.cloudmusic.live.demo.end.RoomEndDispatcher;
import com.netease.cloudmusic.live.demo.end.RoomEndDispatcherFactory;
import com.netease.cloudmusic.live.demo.fragment.FragmentHelperFactory;
import com.netease.cloudmusic.live.demo.fragment.LiveReportBinder;
import com.netease.cloudmusic.live.demo.fragment.LiveReportBinderFactory;
import com.netease.cloudmusic.live.demo.gift.dynamic.DynamicAnimFactory;
import com.netease.cloudmusic.live.demo.gift.dynamic.DynamicAnimModule;
import com.netease.cloudmusic.live.demo.gift.dynamic.GiftAnimQueue;
import com.netease.cloudmusic.live.demo.chat.ChatPresenterFactory;
import com.netease.cloudmusic.live.demo.chat.GiftChatPresenter;
import com.netease.cloudmusic.live.demo.chat.RoomEventProvidesFactory;
import com.netease.cloudmusic.live.demo.gift.RecentGiftPlugin;
import com.netease.cloudmusic.live.demo.gifts.recent.RoomStateFactory;
import com.netease.cloudmusic.live.demo.gift.RoomStateProvidesFactory;
import com.netease.cloudmusic.live.demo.inject.GiftAnimModule;
import com.netease.cloudmusic.live.demo.inject.PendantFactory;
import com.netease.cloudmusic.live.demo.inject.gift.PendantController;
import com.netease.cloudmusic.live.demo.middle.FollowButtonFactory;
import com.netease.cloudmusic.live.demo.middle.MiddleProvidesFactory;
import com.netease.cloudmusic.live.demo.middle.UserOnlineListPlugin;
import com.netease.cloudmusic.live.demo.module.RoomModuleFactory;
import com.netease.cloudmusic.live.demo.guide.SessionModuleFactory;
import com.netease.cloudmusic.live.demo.notice.ControllerFactory;
import com.netease.cloudmusic.live.demo.notice.NoticeControllerFactory;
import com.netease.cloudmusic.live.demo.notice.PriorNoticeQueue;
import com.netease.cloudmusic.live.demo.pager.LivePagerAdapter;
import com.netease.cloudmusic.live.demo.pager.PagerFactory;
import com.netease.cloudmusic.live.demo.pager.RtcProvidesFactory;
import com.netease.cloudmusic.live.demo.p.volume.RtcInfoProvidesFactory;
import com.netease.cloudmusic.live.demo.p.volume.VolumeMonitor;
import com.netease.cloudmusic.live.demo.p.volume.VolumeMonitorFactory;
import com.netease.cloudmusic.live.demo.player.LivePlaybackTracker;
import com.netease.cloudmusic.live.demo.player.PlaybackTrackerFactory;
import com.netease.cloudmusic.live.demo.player.PlayerProvidesFactory;
import com.netease.cloudmusic.live.demo.player.presenter.PresenterFactory;
import com.netease.cloudmusic.live.demo.player.presenter.TexturePlugin;
import com.netease.cloudmusic.live.demo.player.presenter.TexturePluginFactory;
import com.netease.cloudmusic.live.demo.rtc.factory.RtcHelper;
import com.netease.cloudmusic.live.demo.rtc.factory.RtcHelperFactory;
import com.netease.cloudmusic.live.demo.rtc.factory.RtcProvider;
import com.netease.cloudmusic.live.demo.share.RoomSharePresenter;
import com.netease.cloudmusic.live.demo.share.RoomSharePresenterFactory;
import com.netease.cloudmusic.live.demo.share.ShareHelperFactory;
import com.netease.cloudmusic.live.demo.fragment2.FragmentDependencyProvider;
import com.netease.cloudmusic.live.demo.fragment2.WarningDialogController;
import com.netease.cloudmusic.live.demo.fragment2.WarningDialogControllerFactory;

public final class DaggerRoomComponent implements RoomProvider {
  /**
   * The factories are fixed for the component's lifetime and reused by every get() call; only the
   * host comes from outside, and the rest are Builder defaults.
   */
  private final RoomDataProvider roomDataProvider;

  private final DynamicAnimFactory dynamicAnimFactory;

  private final ChatPresenterFactory chatPresenterFactory;

  private final RoomStateFactory roomStateFactory;

  private final TexturePluginFactory texturePluginFactory;

  private final PagerFactory pagerFactory;

  private final com.netease.cloudmusic.live.demo.module.BottomPanelCreator bottomPanelCreator;

  private final com.netease.cloudmusic.live.demo.guide.GuideFactory guideFactory;

  private final NoticeControllerFactory noticeControllerFactory;

  private final BannerFactory bannerFactory;

  private final LiveReportBinderFactory reportBinderFactory;

  private final BackgroundPresenterFactory backgroundPresenterFactory;

  private final AlphaVideoFactory alphaVideoFactory;

  private final RoomEndDispatcherFactory roomEndDispatcherFactory;

  private final WarningDialogControllerFactory warningDialogControllerFactory;

  private final PlaybackTrackerFactory playbackTrackerFactory;

  private final VolumeMonitorFactory volumeMonitorFactory;

  private final RtcProvider rtcProvider;

  private final DetailBinderFactory detailBinderFactory;

  private final RoomSharePresenterFactory sharePresenterFactory;

  private final FollowButtonFactory followButtonFactory;

  private final PendantFactory pendantFactory;

  /**
   * Source of the fragment and overlay binding. Each provision method reads it again instead of
   * storing the values, so if the host returns different values between get() calls, the objects
   * built afterwards use the new ones.
   */
  private final RoomHost host;

  /**
   * Only build() calls this private constructor, after every factory has been filled in and the
   * host checked, so no field here is null.
   */
  private DaggerRoomComponent(RoomDataProvider roomDataProviderParam,
      DynamicAnimFactory dynamicAnimFactoryParam,
      ChatPresenterFactory chatPresenterFactoryParam,
      RoomStateFactory roomStateFactoryParam,
      TexturePluginFactory texturePluginFactoryParam, PagerFactory pagerFactoryParam,
      com.netease.cloudmusic.live.demo.module.BottomPanelCreator bottomPanelCreatorParam,
      com.netease.cloudmusic.live.demo.guide.GuideFactory guideFactoryParam,
      NoticeControllerFactory noticeControllerFactoryParam,
      BannerFactory bannerFactoryParam, LiveReportBinderFactory reportBinderFactoryParam,
      BackgroundPresenterFactory backgroundPresenterFactoryParam,
      AlphaVideoFactory alphaVideoFactoryParam,
      RoomEndDispatcherFactory roomEndDispatcherFactoryParam,
      WarningDialogControllerFactory warningDialogControllerFactoryParam,
      PlaybackTrackerFactory playbackTrackerFactoryParam,
      VolumeMonitorFactory volumeMonitorFactoryParam,
      RoomSharePresenterFactory sharePresenterFactoryParam,
      RtcProvider rtcProviderParam, DetailBinderFactory detailBinderFactoryParam,
      FollowButtonFactory followButtonFactoryParam, PendantFactory pendantFactoryParam,
      RoomHost hostParam) {
    this.host = hostParam;
    this.roomDataProvider = roomDataProviderParam;
    this.dynamicAnimFactory = dynamicAnimFactoryParam;
    this.chatPresenterFactory = chatPresenterFactoryParam;
    this.roomStateFactory = roomStateFactoryParam;
    this.texturePluginFactory = texturePluginFactoryParam;
    this.pagerFactory = pagerFactoryParam;
    this.bottomPanelCreator = bottomPanelCreatorParam;
    this.guideFactory = guideFactoryParam;
    this.noticeControllerFactory = noticeControllerFactoryParam;
    this.bannerFactory = bannerFactoryParam;
    this.reportBinderFactory = reportBinderFactoryParam;
    this.backgroundPresenterFactory = backgroundPresenterFactoryParam;
    this.alphaVideoFactory = alphaVideoFactoryParam;
    this.roomEndDispatcherFactory = roomEndDispatcherFactoryParam;
    this.warningDialogControllerFactory = warningDialogControllerFactoryParam;
    this.playbackTrackerFactory = playbackTrackerFactoryParam;
    this.volumeMonitorFactory = volumeMonitorFactoryParam;
    this.sharePresenterFactory = sharePresenterFactoryParam;
    this.rtcProvider = rtcProviderParam;
    this.detailBinderFactory = detailBinderFactoryParam;
    this.followButtonFactory = followButtonFactoryParam;
    this.pendantFactory = pendantFactoryParam;
  }

  /**
   * Entry point: call host(), then build(); the constructor cannot be reached any other way.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Passes GuideFactory through SessionModuleFactory. Both host getters are checked first, so a
   * null fragment or binding throws NullPointerException with the component-method message before
   * any factory runs.
   */
  private com.netease.cloudmusic.live.demo.guide.BottomGuideLayout bottomGuideLayout() {
    return SessionModuleFactory.provideSession(guideFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(host.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same shape as bottomGuideLayout: BottomPanelCreator, the fragment and the binding go through
   * RoomModuleFactory.provideRoom.
   */
  private com.netease.cloudmusic.live.demo.module.BottomPanelController bottomPanelController() {
    return RoomModuleFactory.provideRoom(bottomPanelCreator, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(host.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * ChatPlugin comes from RoomDataProvider through RoomViewModelFactory. It is the first argument
   * to RoomComponents, and Java evaluates arguments left to right, so it is created first in
   * get().
   */
  private ChatPlugin chatPlugin() {
    return RoomViewModelFactory.provideRoom(roomDataProvider, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(host.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the background presenter from its factory through BackgroundProviderFactory; it needs
   * both the fragment and the binding.
   */
  private BackgroundPresenter backgroundPresenter() {
    return BackgroundProviderFactory.provide(backgroundPresenterFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(host.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Uses the fully qualified BackgroundModuleFactory from the alphavideo package, together with
   * AlphaVideoFactory, to produce the paged video plugin.
   */
  private PagedVideoPlugin pagedVideoPlugin() {
    return com.netease.cloudmusic.live.demo.background.alphavideo.BackgroundModuleFactory.provide(alphaVideoFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(host.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the gift animation queue from DynamicAnimFactory through DynamicAnimModule, with the
   * fragment and the binding.
   */
  private GiftAnimQueue giftAnimQueue() {
    return DynamicAnimModule.provideDynamicAnim(dynamicAnimFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(host.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the banner queue from BannerFactory through the banner package's
   * SessionProvidesFactory, which is a different class from the SessionModuleFactory used for the
   * guide layout.
   */
  private BannerQueue bannerQueue() {
    return SessionProvidesFactory.provideSession(bannerFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(host.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The pager adapter is built by PagerFactory through RtcProvidesFactory.provideRtc, with the
   * fragment and the binding.
   */
  private LivePagerAdapter livePagerAdapter() {
    return RtcProvidesFactory.provideRtc(pagerFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(host.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * ControllerFactory.provideNoticeQueue also rejects a null queue from NoticeControllerFactory,
   * so this path has two null guards: the host values here and the result there.
   */
  private PriorNoticeQueue priorNoticeQueue() {
    return ControllerFactory.provideNoticeQueue(noticeControllerFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(host.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the pendant controller from PendantFactory through GiftAnimModule; it is the last
   * argument in get(), so it is built last.
   */
  private PendantController pendantController() {
    return GiftAnimModule.providePendantController(pendantFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(host.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Uses the fragment only: the tracker factory gets no overlay binding, so getUser is not called
   * for this component.
   */
  private LivePlaybackTracker playbackTracker() {
    return PlayerProvidesFactory.providePlayer(playbackTrackerFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the recent gift plugin from RoomStateFactory through RoomStateProvidesFactory, with the
   * fragment and the binding.
   */
  private RecentGiftPlugin recentGiftPlugin() {
    return RoomStateProvidesFactory.provideRoomState(roomStateFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(host.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Uses the fragment only, to provide the room end dispatcher through FragmentProviderFactory.
   */
  private RoomEndDispatcher roomEndDispatcher() {
    return FragmentProviderFactory.provide(roomEndDispatcherFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Uses the fragment only; the share presenter factory goes through ShareHelperFactory.
   */
  private RoomSharePresenter roomSharePresenter() {
    return ShareHelperFactory.provideShareHelper(sharePresenterFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the gift chat presenter from ChatPresenterFactory through RoomEventProvidesFactory,
   * with the fragment and the binding.
   */
  private GiftChatPresenter giftChatPresenter() {
    return RoomEventProvidesFactory.provideRoomEvent(chatPresenterFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(host.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Uses the fragment only. RtcProvider is created by the Builder in the same way as the
   * factories, and is handed to RtcHelperFactory.
   */
  private RtcHelper rtcHelper() {
    return RtcHelperFactory.provideRtcHelper(rtcProvider, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Uses the fragment only, to provide the report binder through FragmentHelperFactory.
   */
  private LiveReportBinder liveReportBinder() {
    return FragmentHelperFactory.provideFragmentHelper(reportBinderFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Goes through PresenterFactory.provideTexturePlugin, which also rejects a null plugin returned
   * by TexturePluginFactory.
   */
  private TexturePlugin texturePlugin() {
    return PresenterFactory.provideTexturePlugin(texturePluginFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(host.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Uses the fragment only; FragmentBindingFactory rejects a null DetailBinder returned by the
   * factory.
   */
  private DetailBinder detailBinder() {
    return FragmentBindingFactory.provideDetailBinder(detailBinderFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the online user list plugin from FollowButtonFactory through MiddleProvidesFactory,
   * with the fragment and the binding.
   */
  private UserOnlineListPlugin userOnlineListPlugin() {
    return MiddleProvidesFactory.provideMiddle(followButtonFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(host.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Uses the fragment only, to provide the volume monitor through RtcInfoProvidesFactory.
   */
  private VolumeMonitor volumeMonitor() {
    return RtcInfoProvidesFactory.provideRtcInfo(volumeMonitorFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Uses the fragment only, to provide the warning dialog controller through
   * FragmentDependencyProvider.
   */
  private WarningDialogController warningDialogController() {
    return FragmentDependencyProvider.provideFromFragment(warningDialogControllerFactory, Preconditions.checkNotNull(host.getFragment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds all 22 components in argument order, from the chat plugin first to the pendant
   * controller last. Each argument's position must line up with the RoomComponents constructor. If
   * a host getter or provide method throws partway through, the exception propagates and the
   * components already created are dropped, never returned.
   */
  @Override
  public RoomComponents get() {
    return new RoomComponents(chatPlugin(), giftAnimQueue(), giftChatPresenter(), recentGiftPlugin(), texturePlugin(), livePagerAdapter(), bottomPanelController(), priorNoticeQueue(), bottomGuideLayout(), liveReportBinder(), bannerQueue(), backgroundPresenter(), pagedVideoPlugin(), roomEndDispatcher(), warningDialogController(), playbackTracker(), volumeMonitor(), rtcHelper(), detailBinder(), roomSharePresenter(),userOnlineListPlugin(), pendantController());
  }

  /**
   * Collects the host and supplies defaults. No setter exists for any factory field, so each stays
   * null until build() fills it.
   */
  public static final class Builder {
    private RoomDataProvider roomDataProvider;

    private DynamicAnimFactory dynamicAnimFactory;

    private ChatPresenterFactory chatPresenterFactory;

    private RoomStateFactory roomStateFactory;

    private TexturePluginFactory texturePluginFactory;

    private PagerFactory pagerFactory;

    private com.netease.cloudmusic.live.demo.module.BottomPanelCreator bottomPanelCreator;

    private com.netease.cloudmusic.live.demo.guide.GuideFactory guideFactory;

    private NoticeControllerFactory noticeControllerFactory;

    private BannerFactory bannerFactory;

    private LiveReportBinderFactory reportBinderFactory;

    private BackgroundPresenterFactory backgroundPresenterFactory;

    private AlphaVideoFactory alphaVideoFactory;

    private RoomEndDispatcherFactory roomEndDispatcherFactory;

    private WarningDialogControllerFactory warningDialogControllerFactory;

    private PlaybackTrackerFactory playbackTrackerFactory;

    private VolumeMonitorFactory volumeMonitorFactory;

    private RoomSharePresenterFactory sharePresenterFactory;

    private RtcProvider rtcProvider;

    private DetailBinderFactory detailBinderFactory;

    private FollowButtonFactory followButtonFactory;

    private PendantFactory pendantFactory;

    /**
     * The one required input, set through host().
     */
    private RoomHost host;

    /**
     * Private, so the only way to get an instance is DaggerRoomComponent.builder().
     */
    private Builder() {
    }

    /**
     * Rejects null at once with NullPointerException instead of leaving the check to build().
     * Calling it again replaces the earlier host.
     */
    public Builder host(RoomHost host) {
      this.host = Preconditions.checkNotNull(host);
      return this;
    }

    /**
     * Fills each still-null factory with a new instance and stores it in the Builder. A second
     * build() on the same Builder therefore reuses the first build's factories, while a fresh
     * Builder creates fresh ones. The host check runs after the defaults, so a missing host fails
     * only after those objects exist.
     */
    public RoomProvider build() {
      if (roomDataProvider == null) {
        this.roomDataProvider = new RoomDataProvider();
      }
      if (dynamicAnimFactory == null) {
        this.dynamicAnimFactory = new DynamicAnimFactory();
      }
      if (chatPresenterFactory == null) {
        this.chatPresenterFactory = new ChatPresenterFactory();
      }
      if (roomStateFactory == null) {
        this.roomStateFactory = new RoomStateFactory();
      }
      if (texturePluginFactory == null) {
        this.texturePluginFactory = new TexturePluginFactory();
      }
      if (pagerFactory == null) {
        this.pagerFactory = new PagerFactory();
      }
      if (bottomPanelCreator == null) {
        this.bottomPanelCreator = new com.netease.cloudmusic.live.demo.module.BottomPanelCreator();
      }
      if (guideFactory == null) {
        this.guideFactory = new com.netease.cloudmusic.live.demo.guide.GuideFactory();
      }
      if (noticeControllerFactory == null) {
        this.noticeControllerFactory = new NoticeControllerFactory();
      }
      if (bannerFactory == null) {
        this.bannerFactory = new BannerFactory();
      }
      if (reportBinderFactory == null) {
        this.reportBinderFactory = new LiveReportBinderFactory();
      }
      if (backgroundPresenterFactory == null) {
        this.backgroundPresenterFactory = new BackgroundPresenterFactory();
      }
      if (alphaVideoFactory == null) {
        this.alphaVideoFactory = new AlphaVideoFactory();
      }
      if (roomEndDispatcherFactory == null) {
        this.roomEndDispatcherFactory = new RoomEndDispatcherFactory();
      }
      if (warningDialogControllerFactory == null) {
        this.warningDialogControllerFactory = new WarningDialogControllerFactory();
      }
      if (playbackTrackerFactory == null) {
        this.playbackTrackerFactory = new PlaybackTrackerFactory();
      }
      if (volumeMonitorFactory == null) {
        this.volumeMonitorFactory = new VolumeMonitorFactory();
      }
      if (sharePresenterFactory == null) {
        this.sharePresenterFactory = new RoomSharePresenterFactory();
      }
      if (rtcProvider == null) {
        this.rtcProvider = new RtcProvider();
      }
      if (detailBinderFactory == null) {
        this.detailBinderFactory = new DetailBinderFactory();
      }
      if (followButtonFactory == null) {
        this.followButtonFactory = new FollowButtonFactory();
      }
      if (pendantFactory == null) {
        this.pendantFactory = new PendantFactory();
      }
      // Throws IllegalStateException naming RoomHost when host() was never called.
      Preconditions.checkBuilderRequirement(host, RoomHost.class);
      // The arguments follow the constructor's parameter order, which differs from the field
      // order: the share presenter factory comes before RtcProvider here.
      return new DaggerRoomComponent(roomDataProvider, dynamicAnimFactory, chatPresenterFactory, roomStateFactory, texturePluginFactory, pagerFactory, bottomPanelCreator, guideFactory, noticeControllerFactory, bannerFactory, reportBinderFactory, backgroundPresenterFactory, alphaVideoFactory, roomEndDispatcherFactory, warningDialogControllerFactory, playbackTrackerFactory, volumeMonitorFactory, sharePresenterFactory, rtcProvider, detailBinderFactory, followButtonFactory, pendantFactory, host);
    }
  }
}
