/*
 * Binds a large live-room card in the home feed, showing the cover, avatar, title and popularity,
 * a blinking tag, a small live chat list and a play toggle. Three flags on the activity-scoped
 * HomeFeedViewModel feed one callback, which starts or stops both the blink animation and the
 * playback loop. bindItem must call setupRecycler and switchLiveInfo before it stores liveInfo,
 * because the chat session switch compares the new room id with the previous one. A
 * LifecycleObserver, registered once per holder, enters and leaves the chat session with the
 * fragment view lifecycle. The main-thread handler reposts the volume loop until stopScroll
 * removes it.
 */
package com.netease.lookabroad.home.feed.ui.holder

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.facebook.imagepipeline.image.ImageInfo
import com.netease.cloudmusic.bilog.builder.BiLog
import com.netease.cloudmusic.cache.player.VideoPlayConnection
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.KtxBaseViewHolder
import com.netease.cloudmusic.core.router.RouteBuilder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.demo.player.volume.drawable.VolumeDrawable
import com.netease.cloudmusic.live.demo.chat.message.BaseChatMessage
import com.netease.cloudmusic.live.demo.chat.message.TextMessage
import com.netease.cloudmusic.live.demo.chat.session.LiveChatSession
import com.netease.cloudmusic.live.demo.volume.VolumeViewModel
import com.netease.cloudmusic.utils.AppUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.live.im.manager.ISessionService
import com.netease.live.im.session.SessionEventListener
import com.netease.lookabroad.appcommon.image.NumberFormatter
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.home.feed.FeedFragment
import com.netease.lookabroad.home.feed.ui.adapter.IMMessageAdapter
import com.netease.lookabroad.home.feed.viewmodel.HomeFeedViewModel
import com.netease.lookabroad.home.impl.DrawableIds
import com.netease.lookabroad.home.impl.binding.HomeFeedItemBinding
import com.netease.lookabroad.home.meta.CommonPageLiveInfo
import com.netease.lookabroad.home.meta.HomeFeedBigCardInfo
import com.netease.play.nim.aidl.NimTransObj
import app.image.listener.ImageLoadListener

internal class HomeFeedBigCardHolder(
    binding: HomeFeedItemBinding,
    private val fragment: FeedFragment
) : KtxBaseViewHolder<HomeFeedBigCardInfo, HomeFeedItemBinding>(binding) {

    private val volumeViewModel: VolumeViewModel = VolumeViewModel.obtain(fragment)
    private val viewModelLazy = lazy { ViewModelProvider(fragment.requireActivity()).get(HomeFeedViewModel::class.java) }
    private val viewModel: HomeFeedViewModel
        get() = viewModelLazy.value

    /**
     * Bound to the main looper, so scrollRunnable always runs on the UI thread, and stopScroll can
     * remove it from either the click handler or the flag callback.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Only the flag that fired is read. Any one of playableStub, bigCardVisibleStub or visibleStub
     * turning true starts the blink and playback, and any one turning false stops both.
     * stopScroll(false) acts only while playStatusStub is set.
     */
    private val callback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if ((sender as? ObservableBoolean)?.get() == true) {
                startBlink()
                scheduleScroll(liveInfo)
            } else {
                stopBlink()
                stopScroll(false)
            }
        }
    }

    init {
        // The same callback observes all three flags; the view model is activity scoped, so the
        // callback is removed when the fragment's view is destroyed.
        viewModel.playableStub.addOnPropertyChangedCallback(callback)
        viewModel.bigCardVisibleStub.addOnPropertyChangedCallback(callback)
        viewModel.visibleStub.addOnPropertyChangedCallback(callback)
    }

    /**
     * The live data from the last bind. It is null until the first bindItem, which makes
     * scheduleScroll a no-op and tells setupRecycler there is no previous chat to leave.
     */
    private var liveInfo: CommonPageLiveInfo? = null

    private fun startBlink() {
        binding?.tagView?.apply tag@{
            if (blinkAnimator == null) {
                blinkAnimator = AnimatorSet().apply {
                    interpolator = LinearInterpolator()
                    playSequentially(
                            ObjectAnimator.ofFloat(this@tag, "alpha", 1f, 0f).setDuration(700),
                            ObjectAnimator.ofFloat(this@tag, "alpha", 0f, 1f).setDuration(300)
                    )
                    // Starting the set again from onAnimationEnd gives an endless 700 ms fade out
                    // and 300 ms fade in; cancel still ends it because the listener skips the
                    // restart after onAnimationCancel.
                    addListener(LoopAnimatorListener(this))
                }
            }

            // The set is built once and reused. Skipping a set that has already started keeps
            // repeated binds or flag changes from restarting the blink mid-cycle.
            blinkAnimator?.takeIf { !it.isStarted }?.start()
        }
    }

    private fun scheduleScroll(info: CommonPageLiveInfo?) {
        if (info == null) return
        // The loop is posted only when tryStartPlayback accepts this room, and its first run comes
        // 500 ms later.
        if (viewModel.tryStartPlayback(info)) {
            handler.postDelayed(scrollRunnable, 500)
        }
    }

    private fun stopBlink() {
        blinkAnimator?.cancel()
    }

    private fun stopScroll(force: Boolean) {
        // Without force, nothing happens unless playStatusStub is true. The click handler passes
        // true because it has already cleared that flag.
        if (viewModel.playStatusStub.get() || force) {
            handler.removeCallbacks(scrollRunnable)
            viewModel.stopPlayback()
        }
    }

    private var blinkAnimator: Animator? = null
    /**
     * canceled is set by cancel and cleared by the next start, so calling startBlink after
     * stopBlink loops the set again.
     */
    private class LoopAnimatorListener(val set: AnimatorSet) : Animator.AnimatorListener {
        private var canceled = false

        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            if (!canceled) {
                set.start()
            }
        }

        override fun onAnimationCancel(animation: Animator?) {
            canceled = true
        }

        override fun onAnimationStart(animation: Animator?) {
            canceled = false
        }
    }

    private val scrollRunnable = object : Runnable {
        override fun run() {
            // A null volume counts as 0, and only a positive value is pushed to volumeViewModel.
            // The runnable reposts itself every 800 ms either way, until stopScroll removes it.
            val v = viewModel.getCurrentVolume() ?: 0f
            if (v > 0) {
                volumeViewModel.setVolume(v)
            }
            handler.postDelayed(this, 800)
        }
    }

    private var adapter: IMMessageAdapter? = null
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    private var chatSession: LiveChatSession? = null

    private var sessionListener: SessionEventListener? = null
    private var messageObserver: Observer<BaseChatMessage>? = null

    /**
     * Does nothing while chatSession is null. The observer and listener it attaches are the ones
     * created in setupRecycler, and they are attached before enter() is called.
     */
    private fun enterChat() {
        chatSession?.run {
            messageObserver?.let { addObserver(it) }
            sessionListener?.let { add(it, false) }
            enter()
        }
    }

    private fun exitChat() {
        // The messages are cleared first, so the list is empty when the next room is entered.
        adapter?.clearMessages()

        chatSession?.run {
            messageObserver?.let { removeObserver(it) }
            sessionListener?.let { remove(it) }
            exit()
        }
    }

    private var lifecycleObserver: LifecycleObserver? = null

    private fun setupRecycler(info: CommonPageLiveInfo) {
        binding?.recyclerView?.apply {
            isNestedScrollingEnabled = false
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            // An ACTION_UP on the list triggers the card's own click, which opens the room.
            // Returning false leaves the RecyclerView's normal touch handling in place.
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    binding?.root?.performClick()
                }
                false
            }
        }?.run {
            // The decoration and the adapter are each created once per holder and kept across
            // rebinds.
            if (itemDecoration == null) {
                itemDecoration = ItemSpacingDecoration()
                addItemDecoration(itemDecoration!!)
            }
            if (this@HomeFeedBigCardHolder.adapter == null) {
                this@HomeFeedBigCardHolder.adapter = IMMessageAdapter(this)
                this@run.adapter = this@HomeFeedBigCardHolder.adapter
            }

            // Sessions are swapped only when the room changes. Rebinding from room A to room B
            // exits A and enters B, while rebinding A keeps its session and messages. On the first
            // bind nothing is entered here; the lifecycle observer added below catches up to the
            // view's current state, and its onResume enters the chat once the view is resumed.
            if (info.chatRoomId != liveInfo?.chatRoomId) {
                if (liveInfo != null) {
                    exitChat()
                }

                // the room's chat sessions are LiveChatSessions once ChatViewModel is loaded (its companion registers them)
                com.netease.cloudmusic.live.demo.chatvm.ChatViewModel
                chatSession = ServiceLocator.get(ISessionService::class.java)
                    .getChat(info.chatRoomId) as LiveChatSession?

                if (liveInfo != null) {
                    enterChat()
                }
            }

            // After 100 ms, scrolls to the newest message if the adapter holds any.
            postDelayed({
                if (this@HomeFeedBigCardHolder.adapter!!.getNormalItemCount() > 0) {
                    smoothScrollToPosition(this@HomeFeedBigCardHolder.adapter!!.getNormalItemCount() - 1)
                }
            }, 100)

            if (messageObserver == null) {
                // Live messages are shown only when they are TextMessage instances; every other
                // type is dropped.
                messageObserver = Observer {
                    if (it is TextMessage) {
                        this@HomeFeedBigCardHolder.adapter!!.addMessage(it)
                    }
                }
            }

            if (sessionListener == null) {
                sessionListener = object : SessionEventListener {
                    override fun onEnterEvent(obj: NimTransObj) {
                        // History arrives with the enter event when isNeedSync is set. Each entry
                        // is built through the session, and only valid type-0 messages that have
                        // content are added. A failed conversion or cast skips just that entry and
                        // is printed only in debuggable builds.
                        if (obj.isNeedSync) {
                            obj.messages?.forEach {
                                try {
                                    val chatMessage = chatSession?.create(it) as BaseChatMessage?
                                    if (chatMessage != null && chatMessage.isValid() && chatMessage.hasContent()
                                        && chatMessage.type == 0) {
                                        this@HomeFeedBigCardHolder.adapter!!.addMessage(chatMessage as TextMessage)
                                    }
                                } catch (ex: Exception) {
                                    if (AppUtils.isDebuggable()) {
                                        ex.printStackTrace()
                                    }
                                }
                            }
                        }
                    }

                    override fun onSendEvent(obj: NimTransObj) {
                        super.onSendEvent(obj)
                    }
                }
            }

            // Registered once per holder. Pause leaves the chat and resume re-enters it. Destroy
            // detaches the three flag callbacks, stops the mask drawable installed last and
            // unbinds the live service.
            if (lifecycleObserver == null) {
                lifecycleObserver = object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                    fun onPause() {
                        exitChat()
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    fun onResume() {
                        enterChat()
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        viewModel.playableStub.removeOnPropertyChangedCallback(callback)
                        viewModel.bigCardVisibleStub.removeOnPropertyChangedCallback(callback)
                        viewModel.visibleStub.removeOnPropertyChangedCallback(callback)
                        (binding?.maskView?.background as? VolumeDrawable)?.stop()

                        VideoPlayConnection.getInstance().unbindLiveService()
                    }
                }.also {
                    // Tied to the fragment's view lifecycle, so it lasts as long as the view this
                    // holder belongs to.
                    fragment.viewLifecycleOwner.lifecycle.addObserver(it)
                }
            }
        }
    }

    override fun bindItem(item: HomeFeedBigCardInfo, position: Int, partialChangePayload: Int) {
        binding?.run {
            // The binding reads both view models, so it observes them with the fragment's view
            // lifecycle.
            lifecycleOwner = fragment.viewLifecycleOwner
            setFeedItem(viewModel)
            setLiveState(volumeViewModel)

            val feedInfo = item.liveInfo
            val liveData = feedInfo.liveData

            ImagePreloader.loadDefault(coverImage, liveData.liveCoverUrl)
            // The arrow resource is loaded through AutoPlayImageListener, so an animated image
            // starts as soon as it is set.
            ImagePreloader.load(bannerImage, "res:///${DrawableIds.arrow}", AutoPlayImageListener())


            countText.text = liveData.liveTitle
            // A popularity of 0 or below hides the whole group.
            contentGroup.visibility = if (liveData.popularity > 0) View.VISIBLE else View.GONE
            timeText.text = NumberFormatter.formatCount(liveData.popularity)
            liveData.userInfo?.let { u ->
                ImagePreloader.loadDefault(avatar, u.avatarUrl)
                avatar.identify = u.userType

                titleText.text = u.nickname
            }

            // A new VolumeDrawable is installed on every bind, and onDestroy stops only the last
            // one.
            maskView.background = VolumeDrawable()
            statusIcon.setOnClickListener {
                ClickTracker.begin(it)

                // Toggles playStatusStub. Turning it on starts playback for the last bound room;
                // turning it off forces the stop, since the flag is already false.
                var status = viewModel.playStatusStub.get()
                status = !status
                viewModel.playStatusStub.set(status)

                if (status) {
                    scheduleScroll(liveInfo)
                } else {
                    stopScroll(true)
                }
                ClickTracker.end(it)
            }

            // setupRecycler and switchLiveInfo must see the previous liveInfo before it is
            // replaced with liveData.
            startBlink()
            setupRecycler(liveData)
            viewModel.switchLiveInfo(liveData, liveInfo)
            liveInfo = liveData

            root.setOnClickListener {
                ClickTracker.begin(it)
                // Routes to the viewer page with the host's liveRoomNo as id and the feed source
                // as source. A card without userInfo does nothing when tapped.
                liveData.userInfo?.let { user ->
                    KRouter.route(
                        RouteBuilder(
                            context,
                            RouteUris.buildPathUri("viewer").buildUpon()
                                .appendQueryParameter("id", user.liveRoomNo.toString())
                                .appendQueryParameter("source", item.liveInfo.source)
                                .build()
                        )
                    )
                }
                ClickTracker.end(it)
            }

            BiLog.of(root)
                .withElementId("item_maincard")
                .build(true)
                .withContentType("user")
                .withContentId(liveData.userInfo?.userId)
                .withPosition(position)
                .withParams {
                    it.put("anchor_id", liveData.userInfo?.userId)
                    it.put("live_id", liveData.liveId)
                    it.put("live_type", liveData.roomType)
                    it.put("liveroom_id", liveData.userInfo?.liveRoomNo)
                }
            // The page id joins the position and the live id; for example, position 3 and liveId
            // 1001 give HomeFeedBigCardHolder_3_1001.
            BiLog.setPageId(
                root,
                "HomeFeedBigCardHolder_${position}_${liveData.liveId}"
            )
        }
    }

    private class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The first item is pushed down by the free height of the list, so a short list sits
            // at the bottom. With a 600 px list, a 50 px item and dipToPixels(4) returning 12, its
            // top offset is 600 - 50 - 12 = 538. Every item gets dipToPixels(4) of space below it.
            val pos = parent.getChildAdapterPosition(view)
            outRect.set(
                0,
                if (pos == 0) parent.measuredHeight - view.measuredHeight - dipToPixels(4) else 0,
                0,
                dipToPixels(4)
            )
        }
    }

    private class AutoPlayImageListener : ImageLoadListener() {
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            super.onFinalImageSet(id, imageInfo, animatable)

            // animatable is null for still images, so only animated results are started.
            animatable?.start()
        }
    }
}
