/*
 * Runs one live room page: it inflates the room overlay, picks either a start-live holder or a
 * viewer presenter for it, and links room events to an activity-scoped RoomDetailViewModel.
 * Container events come in through ContainerCallback and go out through a RoomEventDispatcher,
 * where the fragment attaches its own pageCallback. That callback leaves the room when the page
 * becomes visible, and it sends each new EnterRequest through a NetCheckGate. When the gate calls
 * its start lambda, the fragment notifies its RequestCallback2 listeners, enters the room on the
 * ViewModel and may reapply the selected language. Touch, back-press and start/stop signals go to
 * a ListenerList of RoomListeners. While the fragment is started, it puts a scroll interceptor on
 * the parent container's layout manager.
 */
package com.netease.cloudmusic.live.demo.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ScrollEnableLinearLayoutManager
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.framework2.base.BaseFragment
import com.netease.cloudmusic.dialog.BackPressHandler
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.binding3.openUserInfo
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding
import com.netease.cloudmusic.live.demo.room.container.ContainerCallback
import com.netease.cloudmusic.live.demo.room.container.LiveContainerFragment
import com.netease.cloudmusic.live.demo.room.container.RoomEventDispatcher
import com.netease.cloudmusic.live.demo.room.container.RoomEventListener
import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.netcheck.ListenerHub
import com.netease.cloudmusic.live.demo.room.netcheck.NetCheckGate
import com.netease.cloudmusic.live.demo.room.netcheck.RequestCallback2
import com.netease.cloudmusic.live.demo.room.netcheck.RequestCallbackRegistry
import com.netease.cloudmusic.live.demo.room.q.ExtendedRoomListener
import com.netease.cloudmusic.live.demo.room.q.ListenerList
import com.netease.cloudmusic.live.demo.room.q.RoomListener
import com.netease.cloudmusic.live.demo.room.widget.ScrollTargetHost
import com.netease.cloudmusic.live.istartlive.IStartLiveInterface
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.profile.ProfileResetEvents
import com.netease.lookabroad.appcommon.statistic.BiLog
import okhttp3.internal.toLongOrDefault

@BILogPage(path = "page_liveroom")
class LiveFragment : BaseFragment(),
    ContainerCallback,
    RequestCallbackRegistry,
    ExtendedRoomListener,
    BackPressHandler {

    /**
     * Attached to containerDispatcher in createContentView; this is how the page itself reacts to
     * container events.
     */
    private val pageCallback =
        object : RoomEventListener {
            override fun onRoomVisibilityChanged(visible: Boolean) {
                super.onRoomVisibilityChanged(visible)
                // When the page becomes visible, it leaves the current room through the shared
                // ViewModel; when it becomes invisible, only the super call runs.
                if (visible) {
                    getDetailVmOf(this@LiveFragment).exitRoom(1)
                }
            }

            override fun onRoomRequestChanged(request: EnterRequest) {
                super.onRoomRequestChanged(request)
                BiLog.logValues(
                    "action",
                    "liveprocessor",
                    "step",
                    "playerBeforeStart",
                    "url",
                    request.url,
                    "firstIn",
                    request.isFirstIn,
                    "source",
                    request.source,
                    "subAction",
                    "onPageIdle"
                )
                // The request is logged with subAction onPageIdle before it reaches the gate,
                // which tells it apart from the starter_start log in the gate's lambda. The gate
                // also receives whether room detail is already loaded.
                getStarterOf(this@LiveFragment).onRequest(
                    getDetailVmOf(this@LiveFragment).isDetailReady,
                    request
                )
            }
        }

    private val containerDispatcher =
        RoomEventDispatcher()

    private val eventDispatcher =
        ListenerHub()

    /**
     * The ViewModel is scoped to the activity, so every fragment of the same activity gets this
     * instance. It is created on first access, which needs the fragment to be attached, because
     * requireActivity throws otherwise.
     */
    private val detailVmLazy = lazy {
        ViewModelProvider(requireActivity()).get(RoomDetailViewModel::class.java)
    }

    private val detailVm: RoomDetailViewModel
        get() {
            return detailVmLazy.value
        }

    /**
     * Holds the RoomListeners that answer isBlocked, onTouch, onStart2 and onStop2.
     */
    private val pageManager = ListenerList()

    private val starterLazy = lazy {
        // The gate is built lazily on first use. The trailing lambda, passed as its last argument,
        // finishes the hosting activity if there is one.
        NetCheckGate(
            requireActivity(),
            { request ->
                BiLog.logValues(
                    "action",
                    "liveprocessor",
                    "step",
                    "playerBeforeStart",
                    "url",
                    request.url,
                    "firstIn",
                    request.isFirstIn,
                    "source",
                    request.source,
                    "subAction",
                    "starter_start"
                )
                // The order matters. RequestCallback2 listeners hear the request, with startLive
                // false, before the ViewModel enters the room. The language is reapplied only if
                // detail is ready once enterRoom has returned.
                onRequest(false, request)
                getDetailVmOf(this).enterRoom(request)
                if (getDetailVmOf(this).isDetailReady) {
                    LanguageHelper.applySelectedLanguage(AppContext.getInstance())
                }
            }
        ) {
            activity?.finish()
        }
    }

    private val starter: NetCheckGate
        get() {
            return starterLazy.value
        }

    /**
     * Set in onCreate. It stays null when the parent isn't a LiveContainerFragment, and then the
     * container hooks in onStart and onStop do nothing.
     */
    private var containerFragment: LiveContainerFragment? = null

    private var overlay: ScrollTargetHost? = null

    /**
     * Turns a vertical scroll reported by the container's layout manager into onStart2 for the
     * registered RoomListeners.
     */
    private val scrollInterceptor = ScrollEnableLinearLayoutManager.OnVerticalScrollInterceptor {
        onCloseRequested(this)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        mainBinding: ViewDataBinding?,
    ): View {
        LiveRoomOverlayBinding.inflate(
            inflater, container, false
        ).also {
            // When the enter-live flag is set, the overlay holder comes from the
            // IStartLiveInterface service; otherwise a LiveRoomPresenter wraps the same binding.
            overlay = if (detailVm.isEnterLiveFlagged) {
                ServiceLocator.getService(IStartLiveInterface::class.java)
                    .createHolder(this, it)
            } else {
                LiveRoomPresenter(this, it)
            }
            // Binds data updates to the view lifecycle rather than the fragment's, so they stop
            // once the view is destroyed.
            it.lifecycleOwner = this.viewLifecycleOwner
            attachContainer(pageCallback)
            // Each profile reset event opens the anchor's profile. The observation is tied to the
            // view lifecycle, so it ends with the view.
            ServiceLocator.getService(IEventCenter::class.java)
                .of(ProfileResetEvents::class.java)
                .reset()
                .observeNoSticky(this.viewLifecycleOwner) {
                    openProfile(this, it)
                }
            // This returns from createContentView itself, from inside also, so the value of also
            // is never used.
            return it.root
        }
    }

    override fun createStatisticParams(): Map<String, Any> {
        // Values are read through RoomDetailViewModel.fromFragment, not through detailVm. Both
        // s_cid and anchor_id carry the same anchorUserId.
        val commons = RoomDetailViewModel.fromFragment(this).run {
            mapOf(
                "s_ctype" to "user",
                "s_cid" to anchorUserId,
                "anchor_id" to anchorUserId,
                "live_id" to liveId,
                "live_type" to liveType,
                "liveroom_id" to resolvedLiveRoomNo,
                "target_ext" to if (isEnterLiveFlagged) "anchor" else "user",
            )
        }
        return commons
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        containerFragment = parentFragment as? LiveContainerFragment
    }

    override fun onStart() {
        super.onStart()
        // Points the overlay at the container's room list RecyclerView. This is skipped when the
        // container, its view, that view id or the overlay is missing.
        containerFragment?.view
            ?.findViewById<RecyclerView>(IdRes2.roomList)
            ?.also { overlay?.setTargetView(it) }
        // Installed here and removed in onStop, so scroll interception fires only while this page
        // is started.
        containerFragment?.containerLayoutManager?.setInterceptor(scrollInterceptor)
        BiLog.logValues("action", "liveprocessor", "step", "fragment_start")
    }

    override fun onStop() {
        super.onStop()
        containerFragment?.containerLayoutManager?.setInterceptor(null)
    }

    override fun onLoadData(onStart: Bundle?) {

    }

    fun clearCache() {

    }

    /**
     * [BackPressHandler]
     */
    override fun onBackPressed(): Boolean {
        return handleBack()
    }

    override fun isBlocked(): Boolean {
        return pageManager.isBlocked()
    }

    fun addListener(listener: RoomListener) {
        pageManager.addListener(listener)
    }

    override fun onTouch(touched: Boolean): Boolean {
        return pageManager.onTouch(touched)
    }

    override fun onStart2() {
        pageManager.onStart2()
    }

    override fun onStop2() {
        pageManager.onStop2()
    }

    private fun handleBack(): Boolean {
        // If no RoomListener consumes onTouch(true), the listeners get onStop2, the ViewModel
        // returns to its default status, and false lets the back press go on. Otherwise true
        // consumes it.
        if (!onTouch(true)) {
            onStop2()
            detailVm.resetWithDefaultStatus()
            return false
        }
        return true
    }

    /**
     * [ContainerCallback]
     */
    override fun attachContainer(listener: RoomEventListener) {
        // Container events are passed on to the listeners attached to the dispatcher, and
        // pageCallback is one of them.
        containerDispatcher.attachContainer(listener)
    }

    override fun onRoomEntered(forward: Boolean, request: EnterRequest) {
        containerDispatcher.onRoomEntered(forward, request)
    }

    override fun onRoomRequestChanged(request: EnterRequest) {
        containerDispatcher.onRoomRequestChanged(request)
    }

    override fun onRoomVisibilityChanged(visible: Boolean) {
        containerDispatcher.onRoomVisibilityChanged(visible)
    }

    /**
     * [RequestCallbackRegistry]
     */
    override fun addCallback(callback: RequestCallback2) {
        eventDispatcher.addCallback(callback)
    }

    override fun onRequest(startLive: Boolean, meta: EnterRequest) {
        // Notifies the RequestCallback2 listeners added through addCallback. The gate's start
        // lambda calls this with startLive false.
        eventDispatcher.onRequest(startLive, meta)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * static methods
     */
    private companion object {
        /**
         * These helpers take the fragment as an explicit argument and reach its private members. A
         * close request only forwards onStart2 to the listeners.
         */
        private fun onCloseRequested(self: LiveFragment) {
            self.onStart2()
        }

        private fun getDetailVmOf(self: LiveFragment): RoomDetailViewModel {
            return self.detailVm
        }

        private fun getStarterOf(self: LiveFragment): NetCheckGate {
            return self.starter
        }

        private fun openProfile(self: LiveFragment, ignored: Void?) {
            val user = self.detailVm.anchorProfile
            // Returns early when there is no anchor profile or user id, or when the fragment is
            // detached and has no context.
            val userId = user?.userId ?: return
            val context = self.context ?: return
            // An id that doesn't parse as a number falls back to 0. For example, "12345" becomes
            // 12345L, while "12a" is passed as 0L.
            context.openUserInfo(userId.toLongOrDefault(0L))
        }
    }

}
