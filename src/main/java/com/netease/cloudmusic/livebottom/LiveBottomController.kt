/*
 * Runs the live room's bottom bar as an inflating plugin. Once the live_bottom binding exists,
 * onBound wires it to the chat and RTC view models, a shared click listener, a red-dot count from
 * the event center, a lottery entrance and click tracking. Clicks are dispatched by view id to
 * routes, the gift panel or the chat view model's notice flag. From construction on, two observers
 * react to local-music loading, by showing a MusicStatusPresenter in a ButtonSlot placed left of
 * the chat entry, and to RTC notifications, by marking chat as ready. Each bindData hides the
 * lottery entrance again.
 */
package com.netease.cloudmusic.livebottom

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.live.ademo.music.MusicControlPresenter
import com.netease.cloudmusic.live.ademo.music.MusicStatusPresenter
import com.netease.cloudmusic.live.ademo.music.localmusc.LocalMusicViewModel
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo
import com.netease.cloudmusic.live.demo.chatvm.ChatViewModel
import com.netease.cloudmusic.live.demo.databinding.LiveBottomBinding
import com.netease.cloudmusic.live.demo.lottery.WheelLotteryEntranceController
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.rtc.RtcNotifyMessage
import com.netease.cloudmusic.live.demo.rtc.RtcViewModel
import com.netease.cloudmusic.structure.plugin.ConstraintFakeLocator
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper
import com.netease.cloudmusic.structure.plugin.toggle
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.live.im.chatroom.postValueSafely
import com.netease.lookabroad.appcommon.ext.hideView
import com.netease.lookabroad.appcommon.ext.showView
import com.netease.lookabroad.appcommon.preference.AppSettingsPreference
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.gift.IGiftPanelService
import com.netease.lookabroad.observer.LongObserverProvider
import com.sankuai.waimai.router.core.UriRequest
import com.sankuai.waimai.router.core.OnCompleteListener

/**
 *
 * <p>Description: 直播底部区域，包括更多、个人资料等按钮区域</p>
 */
class LiveBottomController(val host: Fragment, locator: ViewAttacher) :
    InflatingBindingPlugin<LiveBottomBinding, List<ButtonInfo>?>(locator, host.viewLifecycleOwner) {

    /**
     * Created on the first true loading value and reused after that; null until then.
     */
    private var musicPlayer: MusicStatusPresenter? = null
    /**
     * Rebuilt on every onBound; bindData's safe call skips it while it is still null.
     */
    private var micPanel: WheelLotteryEntranceController? = null
    /**
     * Persisted flag that stays true until the chat content entry is first clicked; it drives
     * micStateRedDot in onBound and in the click handler.
     */
    var firstOpenMic by AppSettingsPreference.createDelegate("firstOpenMic", true)
    /**
     * Activity-scoped, so it is shared with other fragments of the same activity. The init block
     * reads it, so this lazy value is in fact created during construction.
     */
    private val dynamicViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(RtcViewModel::class.java)
    }
    private val chatViewModel = ViewModelProvider(host.requireActivity()).get(ChatViewModel::class.java)
    private val roomDetailViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(RoomDetailViewModel::class.java)
    }

    /**
     * Declared above the init block that observes it. Initializers run in declaration order, so
     * moving this below init would leave it null when init runs.
     */
    private val localMusicController: LocalMusicViewModel = LocalMusicViewModel.getInstance2(
        host.requireActivity()
    )
    /**
     * One slot over the locator's parent, shared by musicPlayer and musicPlayer2, so both place
     * their views with the same ButtonSlot constraints.
     */
    private val slotHolder: ButtonSlot by lazy { ButtonSlot(locator.parent) }
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Built only when the background-music route first succeeds.
     */
    private val musicPlayer2: MusicControlPresenter by lazy {
        MusicControlPresenter(slotHolder, host, pluginLifecycleOwner())
    }

    override fun inflateLayout(): Int = R.layout.live_bottom

    /**
     * One listener for every button in the layout; onButtonClick dispatches on the view id.
     */
    private val clickListener = View.OnClickListener { onButtonClick(it) }

    /**
     * Skips all wiring when the binding is null. The red-dot observer is tied to
     * pluginLifecycleOwner, unlike the init observers, which use the fragment view's owner.
     */
    override fun onBound(outerBinding: LiveBottomBinding?) {
        outerBinding ?: return
        outerBinding.chatViewModel = chatViewModel
        outerBinding.clickListener = clickListener
        outerBinding.lifecycleOwner = lifecycleOwner
        outerBinding.rtcViewModel = dynamicViewModel

        ServiceLocator.get(IEventCenter::class.java)
            .of(LongObserverProvider::class.java)
            .longObserver
            .observeSticky(pluginLifecycleOwner()) {
                onRedDotChanged(outerBinding, it)
            }
        val parent = locator.parent
        micPanel = WheelLotteryEntranceController(host, RootSlot(parent))
        // Shown only while firstOpenMic is true, so after the first chat content click the dot
        // stays hidden on later binds too.
        outerBinding.micStateRedDot.isVisible = firstOpenMic
        initViews(outerBinding)
        trackButtons(outerBinding)
    }

    /**
     * Runs after super has bound the list and hides the lottery entrance each time data arrives.
     */
    override fun bindData(data: List<ButtonInfo>?) {
        super.bindData(data)
        micPanel?.toggle(false)
    }

    init {
        setRetained(true)
        isAutoInflate = true
        // Both observers follow the view lifecycle.
        localMusicController.loadingLiveData.observe(host.viewLifecycleOwner, ::onMicSwitchChanged)
        dynamicViewModel.getDistinctNotifyMessage().observe(host.viewLifecycleOwner, ::onRtcNotify)
    }

    /**
     * true builds the status presenter once, shows it and hides the local music button. false only
     * hides the presenter if it exists and does not bring the button back.
     */
    private fun onMicSwitchChanged(show: Boolean) {
        if (show) {
            if (musicPlayer == null) {
                musicPlayer = MusicStatusPresenter(slotHolder, host, pluginLifecycleOwner())
            }
            musicPlayer!!.toggle(true)
            binding?.localMusicButton?.isVisible = false
        } else {
            musicPlayer?.toggle(false)
        }
    }

    /**
     * Only action 1 sets chatReadyLive to true; every other action is ignored.
     */
    private fun onRtcNotify(message: RtcNotifyMessage) {
        if (message.action == 1) {
            chatViewModel.chatReadyLive.postValueSafely(true)
        }
    }

    private fun onButtonClick(view: View) {
        // onClickStart and onClickEnd bracket the whole dispatch, so onClickEnd runs after every
        // branch, unknown ids included.
        ClickTracker.onClickStart(view)
        when (view.id) {
            R.id.tv_chat_content -> {
                KRouter.routeInternal(
                    host.requireContext(), RouteUris.buildPathUri("soundEffect")
                )
                firstOpenMic = false
                binding?.micStateRedDot?.isVisible = false
            }
            R.id.iv_more -> {
                KRouter.routeInternal(host.requireContext(), "mimolive://nml/bottom/action/more")
            }
            R.id.iv_records -> {
                chatViewModel.noticeLive.postValueSafely(true)
            }
            // Does nothing when no IGiftPanelService is registered; a missing anchor profile is
            // replaced by an empty Profile.
            R.id.iv_flower -> {
                KRouter.getService(IGiftPanelService::class.java)?.showGiftPanel(
                    host.requireActivity(), roomDetailViewModel.liveId, true, roomDetailViewModel.anchorProfile ?: Profile()
                )
            }
            R.id.iv_localmusic -> {
                // The button stays hidden while the route runs. onError shows it again whatever
                // the result code is, and onSuccess shows musicPlayer2.
                binding?.localMusicButton?.isVisible = false
                KRouter.route(
                    UriRequest(host.requireContext(), "mimolive://bottom/action/bgm")
                        .onComplete(object : OnCompleteListener {
                            override fun onError(request: UriRequest, resultCode: Int) {
                                binding?.localMusicButton?.isVisible = true
                            }

                            // The first success creates musicPlayer2 through its lazy delegate.
                            override fun onSuccess(request: UriRequest) {
                                musicPlayer2.toggle(true)
                            }

                            override fun onMessage(vararg args: Any) {}
                        })
                )
            }
            else -> {

            }
        }
        ClickTracker.onClickEnd(view)
    }

    private fun initViews(outerBinding: LiveBottomBinding) {

    }

    /**
     * Attaches spm click-tracking metadata to the gift record and mic switch buttons; only the mic
     * switch gets a position, 1.
     */
    private fun trackButtons(outerBinding: LiveBottomBinding) {
        BiLog.prepare(outerBinding.giftRecordButton)
            .setElementId("btn_gift_record").markClick().setElementName("btn_gift_record").setKeyType("spm")
            .addParam("target_ext", "btn_gift_record")
        BiLog.prepare(outerBinding.micSwitchButton)
            .setElementId("btn_microphone_switch").markClick().setElementName("btn_microphone_switch").setKeyType("spm")
            .setPosition(1)
            .addParam("target_ext", "anchor")
    }

    /**
     * A null count leaves the dot as it is. For example, 3 shows it, while 0 or a negative count
     * hides it.
     */
    private fun onRedDotChanged(outerBinding: LiveBottomBinding, count: Long?) {
        count ?: return
        if (count > 0) {
            outerBinding.redDot.showView()
        } else {
            outerBinding.redDot.hideView()
        }
    }

    /**
     * The parent must be a ConstraintLayout, or the cast throws ClassCastException at
     * construction.
     */
    class RootSlot(layout: ViewGroup) : ViewGroupWrapper<ConstraintLayout>(layout as ConstraintLayout) {
        override fun attachView(view: View) {

        }
    }

    /**
     * basic menu layout fake locator
     */
    class ButtonSlot(layout: ViewGroup) : ConstraintFakeLocator(layout as ConstraintLayout) {
        /**
         * Each view gets new params. Width 0 lets the constraints size it, spanning from the
         * parent's start to the chat content's start with 10dp margins on each side. It is 36dp
         * high and vertically centred on the chat content.
         */
        override fun attachView(view: View) {
            val lp2 = ConstraintLayout.LayoutParams(0, 36.dipToPixels())
            lp2.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            lp2.bottomToBottom = R.id.tv_chat_content
            lp2.topToTop = R.id.tv_chat_content
            lp2.endToStart = R.id.tv_chat_content
            lp2.marginEnd = 10.dipToPixels()
            lp2.marginStart = 10.dipToPixels()
            viewGroup.addView(view, lp2)
        }
    }
}
