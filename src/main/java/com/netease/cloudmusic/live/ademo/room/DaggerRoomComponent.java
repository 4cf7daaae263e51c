/*
 * Assembles the live room's twenty business components from one RoomHost and twenty factory
 * objects, then bundles them into LiveRoomComponents. The Builder takes the RoomHost through
 * setRoomModule, gives every other factory a fresh default instance, and passes them all to the
 * private constructor, which keeps them in final fields. Each get call runs every create method
 * again: each one asks the RoomHost for its fragment, twelve of them also ask for its user, and
 * both are null-checked before they go to a static provide method with the matching factory.
 * Nothing is cached, so two get calls yield two separate sets of components.
 */
package com.netease.cloudmusic.live.ademo.room;

import com.netease.cloudmusic.livebottom.DynamicBottomFactory;
import com.netease.cloudmusic.livebottom.DynamicBottomPresenter;
import com.netease.cloudmusic.livebottom.FragmentModuleFactory;
import com.netease.cloudmusic.live.ui.LiveRoomPlugin;
import com.netease.cloudmusic.feature.live.ui.ProvideLiveRoomPluginFactory;
import com.netease.cloudmusic.live.ui.PlayerPluginFactory;
import com.netease.cloudmusic.live.ui.PluginFactory;
import com.netease.cloudmusic.feature.live.ui.ProvideVolumeMonitorFactory;
import com.netease.cloudmusic.live.ademo.player.AudioPushHelper;
import com.netease.cloudmusic.live.ademo.player.AudioPushHelperFactory;
import com.netease.cloudmusic.live.ademo.player.FragmentEffectProviderFactory;
import com.netease.cloudmusic.live.ademo.player.FragmentPresenterFactory;
import com.netease.cloudmusic.live.ademo.player.PushPhoneEffectManager;
import com.netease.cloudmusic.live.ademo.player.PushPhoneEffectManagerFactory;
import com.netease.cloudmusic.live.ademo.player.PushPhoneEffectManagerProviderFactory;
import com.netease.cloudmusic.live.ademo.player.RtcChatNotifier;
import com.netease.cloudmusic.live.ademo.player.RtcChatNotifierFactory;
import com.netease.cloudmusic.live.demo.p.volume.VolumeMonitor;
import com.netease.cloudmusic.live.demo.background.presenter.BackgroundPresenter;
import com.netease.cloudmusic.live.demo.background.presenter.BackgroundPresenterFactory;
import com.netease.cloudmusic.live.demo.background.presenter.BackgroundProviderFactory;
import com.netease.cloudmusic.live.demo.background.alphavideo.AlphaVideoFactory;
import com.netease.cloudmusic.live.demo.background.alphavideo.BackgroundModuleFactory;
import com.netease.cloudmusic.live.demo.background.alphavideo.PagedVideoPlugin;
import com.netease.cloudmusic.live.demo.banner.BannerFactory;
import com.netease.cloudmusic.live.demo.banner.BannerQueue;
import com.netease.cloudmusic.live.demo.banner.SessionProvidesFactory;
import com.netease.cloudmusic.live.demo.end.RoomEndDispatcher;
import com.netease.cloudmusic.live.demo.end.RoomEndDispatcherFactory;
import com.netease.cloudmusic.live.demo.end.FragmentProviderFactory;
import com.netease.cloudmusic.live.demo.fragment2.FragmentDependencyProvider;
import com.netease.cloudmusic.live.demo.fragment2.WarningDialogController;
import com.netease.cloudmusic.live.demo.fragment2.WarningDialogControllerFactory;
import com.netease.cloudmusic.live.demo.gift.dynamic.DynamicAnimFactory;
import com.netease.cloudmusic.live.demo.gift.dynamic.DynamicAnimModule;
import com.netease.cloudmusic.live.demo.gift.dynamic.GiftAnimQueue;
import com.netease.cloudmusic.live.demo.inject.PendantFactory;
import com.netease.cloudmusic.live.demo.inject.GiftAnimModule;
import com.netease.cloudmusic.live.demo.inject.gift.PendantController;
import com.netease.cloudmusic.live.demo.factory.RoomDataProvider;
import com.netease.cloudmusic.live.demo.factory.RoomViewModelFactory;
import com.netease.cloudmusic.live.demo.factory.ChatPlugin;
import com.netease.cloudmusic.live.demo.chat.ChatPresenterFactory;
import com.netease.cloudmusic.live.demo.chat.GiftChatPresenter;
import com.netease.cloudmusic.live.demo.chat.RoomEventProvidesFactory;
import com.netease.cloudmusic.live.demo.middle.FollowButtonFactory;
import com.netease.cloudmusic.live.demo.middle.MiddleProvidesFactory;
import com.netease.cloudmusic.live.demo.middle.UserOnlineListPlugin;
import com.netease.cloudmusic.live.demo.guide.BottomGuideLayout;
import com.netease.cloudmusic.live.demo.guide.GuideFactory;
import com.netease.cloudmusic.live.demo.guide.SessionModuleFactory;
import com.netease.cloudmusic.live.demo.notice.ControllerFactory;
import com.netease.cloudmusic.live.demo.notice.NoticeControllerFactory;
import com.netease.cloudmusic.live.demo.notice.PriorNoticeQueue;
import com.netease.cloudmusic.live.demo.detail.binding.DetailBinder;
import com.netease.cloudmusic.live.demo.detail.binding.DetailBinderFactory;
import com.netease.cloudmusic.live.demo.detail.binding.FragmentBindingFactory;
import com.netease.cloudmusic.live.demo.room.RoomHost;
import com.netease.cloudmusic.live.demo.share.RoomSharePresenter;
import com.netease.cloudmusic.live.demo.share.RoomSharePresenterFactory;
import com.netease.cloudmusic.live.demo.share.ShareHelperFactory;

import dagger.internal.Preconditions;

public final class DaggerRoomComponent implements RoomComponentProvider {
  /**
   * This is the one dependency the builder cannot default. Every create method reads the fragment
   * from it, and most also read the user, at the moment get is called rather than once at
   * construction.
   */
  private final RoomHost roomModule;

  /**
   * Each factory field is passed unchanged to its provide method on every get call. The same
   * factory object serves all calls, so any state a factory keeps is shared across every set that
   * get returns.
   */
  private final RoomDataProvider sessionModule;

  private final DynamicAnimFactory giftDynamicModule;

  private final ChatPresenterFactory chatModule;

  private final AudioPushHelperFactory effectModule;

  private final PluginFactory networkModule;

  private final NoticeControllerFactory liveRoomModule;

  private final DynamicBottomFactory interceptorModule;

  private final GuideFactory seatModule;

  private final BannerFactory micModule;

  private final BackgroundPresenterFactory backgroundModule;

  private final AlphaVideoFactory backgroundImageModule;

  private final RoomEndDispatcherFactory endModule;

  private final WarningDialogControllerFactory gameModule;

  private final PlayerPluginFactory giftNetworkModule;

  private final FollowButtonFactory middleModule;

  private final RoomSharePresenterFactory shareModule;

  private final RtcChatNotifierFactory fragmentModule;

  private final DetailBinderFactory liveQuestionModule;

  private final PushPhoneEffectManagerFactory playerModule;

  private final PendantFactory messageModule;

  /**
   * Only Builder.build calls this constructor; roomModule comes last in the argument list but is
   * stored first. Every parameter has a distinct type, so a swapped argument fails to compile
   * instead of wiring the wrong factory.
   */
  private DaggerRoomComponent(
      RoomDataProvider sessionModuleParam,
      DynamicAnimFactory giftDynamicModuleParam,
      ChatPresenterFactory chatModuleParam,
      AudioPushHelperFactory effectModuleParam,
      PluginFactory networkModuleParam,
      DynamicBottomFactory interceptorModuleParam,
      NoticeControllerFactory liveRoomModuleParam,
      GuideFactory seatModuleParam,
      BannerFactory micModuleParam,
      BackgroundPresenterFactory backgroundModuleParam,
      AlphaVideoFactory backgroundImageModuleParam,
      RoomEndDispatcherFactory endModuleParam,
      WarningDialogControllerFactory gameModuleParam,
      PlayerPluginFactory giftNetworkModuleParam,
      FollowButtonFactory middleModuleParam,
      RoomSharePresenterFactory shareModuleParam,
      RtcChatNotifierFactory fragmentModuleParam,
      DetailBinderFactory liveQuestionModuleParam,
      PushPhoneEffectManagerFactory playerModuleParam,
      PendantFactory messageModuleParam,
      RoomHost roomModuleParam) {
    this.roomModule = roomModuleParam;
    this.sessionModule = sessionModuleParam;
    this.giftDynamicModule = giftDynamicModuleParam;
    this.chatModule = chatModuleParam;
    this.effectModule = effectModuleParam;
    this.networkModule = networkModuleParam;
    this.interceptorModule = interceptorModuleParam;
    this.liveRoomModule = liveRoomModuleParam;
    this.seatModule = seatModuleParam;
    this.micModule = micModuleParam;
    this.backgroundModule = backgroundModuleParam;
    this.backgroundImageModule = backgroundImageModuleParam;
    this.endModule = endModuleParam;
    this.gameModule = gameModuleParam;
    this.giftNetworkModule = giftNetworkModuleParam;
    this.middleModule = middleModuleParam;
    this.shareModule = shareModuleParam;
    this.fragmentModule = fragmentModuleParam;
    this.liveQuestionModule = liveQuestionModuleParam;
    this.playerModule = playerModuleParam;
    this.messageModule = messageModuleParam;
  }

  /**
   * This is the only way to obtain the component. The returned Builder must be given a RoomHost
   * before build.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Produces the DynamicBottomPresenter through FragmentModuleFactory.provide. The fragment is
   * fetched and checked first, then the user; a null from either throws NullPointerException
   * before the provider runs, so the factory never sees a null argument.
   */
  private DynamicBottomPresenter createInterceptorComponent() {
    return FragmentModuleFactory.provide(interceptorModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(roomModule.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Uses the same fragment-and-user pattern, but routes the PluginFactory field through
   * ProvideLiveRoomPluginFactory to get a LiveRoomPlugin.
   */
  private LiveRoomPlugin createNetworkComponent() {
    return ProvideLiveRoomPluginFactory.provide(networkModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(roomModule.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Needs only the fragment. The null check here covers the input and
   * FragmentEffectProviderFactory covers the output, so the AudioPushHelper handed to get is never
   * null.
   */
  private AudioPushHelper createEffectComponent() {
    return FragmentEffectProviderFactory.provideEffect(effectModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Feeds the GuideFactory field, the fragment and the user into
   * SessionModuleFactory.provideSession and returns the BottomGuideLayout it builds.
   */
  private BottomGuideLayout createSeatComponent() {
    return SessionModuleFactory.provideSession(seatModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(roomModule.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the first component in get's order, so a missing fragment or user surfaces here before
   * any other component is built.
   */
  private ChatPlugin createSessionComponent() {
    return RoomViewModelFactory.provideRoom(sessionModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(roomModule.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the BackgroundPresenter from BackgroundPresenterFactory using both host values.
   * getFragment and getUser are called again here rather than reused from earlier create methods,
   * so a host whose answers change between calls gives the components different inputs.
   */
  private BackgroundPresenter createBackgroundComponent() {
    return BackgroundProviderFactory.provide(backgroundModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(roomModule.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Turns the AlphaVideoFactory field plus the fragment and user into a PagedVideoPlugin through
   * BackgroundModuleFactory.provide.
   */
  private PagedVideoPlugin createBackgroundImageComponent() {
    return BackgroundModuleFactory.provide(backgroundImageModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(roomModule.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Second in get's order: DynamicAnimModule.provideDynamicAnim builds the GiftAnimQueue from the
   * DynamicAnimFactory field, the fragment and the user.
   */
  private GiftAnimQueue createGiftComponent() {
    return DynamicAnimModule.provideDynamicAnim(giftDynamicModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(roomModule.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the BannerQueue through SessionProvidesFactory.provideSession from the BannerFactory
   * field, the fragment and the user.
   */
  private BannerQueue createMicComponent() {
    return SessionProvidesFactory.provideSession(micModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(roomModule.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the PriorNoticeQueue through ControllerFactory.provideNoticeQueue from the
   * NoticeControllerFactory field, the fragment and the user.
   */
  private PriorNoticeQueue createLiveRoomComponent() {
    return ControllerFactory.provideNoticeQueue(liveRoomModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(roomModule.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * This is the last component get creates, so if any earlier create method throws, this one never
   * runs. GiftAnimModule.providePendantController builds it from the PendantFactory field, the
   * fragment and the user.
   */
  private PendantController createMessageComponent() {
    return GiftAnimModule.providePendantController(messageModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(roomModule.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Needs only the fragment. PushPhoneEffectManagerProviderFactory rejects a null manager, so get
   * receives either a non-null result or an exception.
   */
  private PushPhoneEffectManager createEffectManager() {
    return PushPhoneEffectManagerProviderFactory.provideEffectManager(playerModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Needs only the fragment; FragmentProviderFactory.provide builds the RoomEndDispatcher from the
   * RoomEndDispatcherFactory field.
   */
  private RoomEndDispatcher createEndComponent() {
    return FragmentProviderFactory.provide(endModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Needs only the fragment; ShareHelperFactory.provideShareHelper builds the RoomSharePresenter
   * from the RoomSharePresenterFactory field.
   */
  private RoomSharePresenter createShareComponent() {
    return ShareHelperFactory.provideShareHelper(shareModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Third in get's order: RoomEventProvidesFactory.provideRoomEvent builds the GiftChatPresenter
   * from the ChatPresenterFactory field, the fragment and the user.
   */
  private GiftChatPresenter createChatComponent() {
    return RoomEventProvidesFactory.provideRoomEvent(chatModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(roomModule.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Needs only the fragment. FragmentPresenterFactory rejects a null RtcChatNotifier, so get
   * receives either a notifier or an exception.
   */
  private RtcChatNotifier createFragmentPresenter() {
    return FragmentPresenterFactory.providePresenter(fragmentModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Needs only the fragment; FragmentBindingFactory.provideDetailBinder builds the DetailBinder
   * from the DetailBinderFactory field.
   */
  private DetailBinder createQuestionComponent() {
    return FragmentBindingFactory.provideDetailBinder(liveQuestionModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the UserOnlineListPlugin through MiddleProvidesFactory.provideMiddle from the
   * FollowButtonFactory field, the fragment and the user.
   */
  private UserOnlineListPlugin createMiddleComponent() {
    return MiddleProvidesFactory.provideMiddle(middleModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(roomModule.getUser(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Needs only the fragment; ProvideVolumeMonitorFactory.provide builds the VolumeMonitor from the
   * PlayerPluginFactory field.
   */
  private VolumeMonitor createNetworkStateComponent() {
    return ProvideVolumeMonitorFactory.provide(giftNetworkModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Needs only the fragment; FragmentDependencyProvider.provideFromFragment builds the
   * WarningDialogController from the WarningDialogControllerFactory field.
   */
  private WarningDialogController createGameComponent() {
    return FragmentDependencyProvider.provideFromFragment(gameModule, Preconditions.checkNotNull(roomModule.getFragment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Arguments are evaluated left to right, so components are built in the listed order, session
   * first and pendant controller last. If one create method throws, the later ones are never built
   * and get returns nothing. Each component's position in the list decides which
   * LiveRoomComponents constructor parameter it fills. Every call makes a full new set; two calls
   * invoke getFragment forty times and getUser twenty-four times.
   */
  @Override
  public LiveRoomComponents get() {
    return new LiveRoomComponents(
        createSessionComponent(),
        createGiftComponent(),
        createChatComponent(),
        createEffectComponent(),
        createNetworkComponent(),
        createLiveRoomComponent(),
        createInterceptorComponent(),
        createSeatComponent(),
        createMicComponent(),
        createBackgroundComponent(),
        createBackgroundImageComponent(),
        createEndComponent(),
        createGameComponent(),
        createNetworkStateComponent(),
        createShareComponent(),
        createFragmentPresenter(),
        createQuestionComponent(),
        createMiddleComponent(),
        createEffectManager(),
        createMessageComponent()
        );
  }

  /**
   * Collects the factories and the RoomHost before construction. Only the RoomHost has a setter,
   * so every factory field stays null until build replaces it with a default instance.
   */
  public static final class Builder {
    private RoomDataProvider sessionModule;

    private DynamicAnimFactory giftDynamicModule;

    private ChatPresenterFactory chatModule;

    private AudioPushHelperFactory effectModule;

    private PluginFactory networkModule;

    private NoticeControllerFactory liveRoomModule;

    private DynamicBottomFactory interceptorModule;

    private GuideFactory seatModule;

    private BannerFactory micModule;

    private BackgroundPresenterFactory backgroundModule;

    private AlphaVideoFactory backgroundImageModule;

    private RoomEndDispatcherFactory endModule;

    private WarningDialogControllerFactory gameModule;

    private PlayerPluginFactory giftNetworkModule;

    private FollowButtonFactory middleModule;

    private RoomSharePresenterFactory shareModule;

    private RtcChatNotifierFactory fragmentModule;

    private DetailBinderFactory liveQuestionModule;

    private PushPhoneEffectManagerFactory playerModule;

    private PendantFactory messageModule;

    /**
     * Required: this stays null until setRoomModule is called, and build refuses to proceed
     * without it.
     */
    private RoomHost roomModule;

    private Builder() {
    }

    /**
     * Default factories are written back into the builder's own fields before the RoomHost check.
     * A second build call therefore reuses those same factory objects, and a build that fails for
     * a missing RoomHost still leaves the defaults in place for a later attempt after
     * setRoomModule.
     */
    public RoomComponentProvider build() {
      if (sessionModule == null) {
        this.sessionModule = new RoomDataProvider();
      }
      if (giftDynamicModule == null) {
        this.giftDynamicModule = new DynamicAnimFactory();
      }
      if (chatModule == null) {
        this.chatModule = new ChatPresenterFactory();
      }
      if (effectModule == null) {
        this.effectModule = new AudioPushHelperFactory();
      }
      if (networkModule == null) {
        this.networkModule = new PluginFactory();
      }
      if (interceptorModule == null) {
        this.interceptorModule = new DynamicBottomFactory();
      }
      if (liveRoomModule == null) {
        this.liveRoomModule = new NoticeControllerFactory();
      }
      if (seatModule == null) {
        this.seatModule = new GuideFactory();
      }
      if (micModule == null) {
        this.micModule = new BannerFactory();
      }
      if (backgroundModule == null) {
        this.backgroundModule = new BackgroundPresenterFactory();
      }
      if (backgroundImageModule == null) {
        this.backgroundImageModule = new AlphaVideoFactory();
      }
      if (endModule == null) {
        this.endModule = new RoomEndDispatcherFactory();
      }
      if (gameModule == null) {
        this.gameModule = new WarningDialogControllerFactory();
      }
      if (giftNetworkModule == null) {
        this.giftNetworkModule = new PlayerPluginFactory();
      }
      if (middleModule == null) {
        this.middleModule = new FollowButtonFactory();
      }
      if (shareModule == null) {
        this.shareModule = new RoomSharePresenterFactory();
      }
      if (fragmentModule == null) {
        this.fragmentModule = new RtcChatNotifierFactory();
      }
      if (liveQuestionModule == null) {
        this.liveQuestionModule = new DetailBinderFactory();
      }
      if (playerModule == null) {
        this.playerModule = new PushPhoneEffectManagerFactory();
      }
      if (messageModule == null) {
        this.messageModule = new PendantFactory();
      }
      // Throws IllegalStateException when setRoomModule was never called; this is the only
      // requirement build enforces.
      Preconditions.checkBuilderRequirement(roomModule, RoomHost.class);
      return new DaggerRoomComponent(
          sessionModule,
          giftDynamicModule,
          chatModule,
          effectModule,
          networkModule,
          interceptorModule,
          liveRoomModule,
          seatModule,
          micModule,
          backgroundModule,
          backgroundImageModule,
          endModule,
          gameModule,
          giftNetworkModule,
          middleModule,
          shareModule,
          fragmentModule,
          liveQuestionModule,
          playerModule,
          messageModule,
          roomModule
      );
    }

    /**
     * Rejects null at once with NullPointerException, so build's check can fail only if this was
     * never called. Calling it again replaces the host, and returning this lets calls chain into
     * build.
     */
    public Builder setRoomModule(RoomHost roomModule) {
      this.roomModule = Preconditions.checkNotNull(roomModule);
      return this;
    }
  }
}
