/*
 * Queues chat-message animations for a live room, drawing ordinary ones through a canvas renderer
 * and handing video ones to a video adapter over the container. Messages pass acceptMessage,
 * become animations through a dispatcher keyed on message class, and enter through tryEnqueue,
 * which admits one only while renderers and video adapter are both empty. A ready animation
 * switches on a matching fragment plugin, which is switched off on finish or reset. Preview state
 * from the activity-scoped view model drives the gift panel service and the running flag.
 */
package com.netease.cloudmusic.live.demo.gift.dynamic

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.queue.QueueLifecycleObserver
import com.netease.cloudmusic.im.queue.anim.ui.AnimCanvasView
import com.netease.cloudmusic.live.demo.ColorRes
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.gift.dynamic.anim.AbsMessageAnimDispatcher
import com.netease.cloudmusic.live.demo.gift.dynamic.anim.DynamicAnimDispatcher
import com.netease.cloudmusic.live.demo.gift.dynamic.anim.FragmentAnimHost
import com.netease.cloudmusic.live.demo.gift.dynamic.anim.GiftMessageAnimFactory
import com.netease.cloudmusic.live.demo.gift.dynamic.risk.PhoneBindRiskChecker
import com.netease.cloudmusic.live.demo.gift.meta.GiftMessage
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.structure.plugin.Plug
import com.netease.cloudmusic.structure.plugin.toggle
import com.netease.cloudmusic.ui.span.TextSpanBuilder
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.cloudmusic.utils.clipboard.ActivityUtils
import com.netease.lookabroad.appcommon.dialog.getColor
import com.netease.lookabroad.appcommon.dialog.getString
import com.netease.lookabroad.appcommon.image.NumberFormatter
import com.netease.lookabroad.appcommon.image.SendCounter
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.gift.IGiftPanelService
import com.netease.play.gift.queue.dynamic.DynamicAnim
import com.netease.play.gift.queue.dynamic.DynamicAnimQueue
import com.netease.play.gift.queue.dynamic.DynamicAnimRenderer
import com.netease.play.gift.queue.dynamic.DynamicVideoAdapter
import java.util.Locale

class GiftAnimQueue(
    val hostFragment: Fragment,
    val container: FrameLayout,
    canvas: AnimCanvasView
) : DynamicAnimQueue(102) {

    /**
     * Scoped to the activity, so its state is shared with other fragments of that activity.
     */
    private val roomDetailViewModel =
        ViewModelProvider(hostFragment.requireActivity())[RoomDetailViewModel::class.java]

    /**
     * Built on first use; isIdle and tryShowVideo touch it on every enqueue attempt.
     */
    private val playQueueLazy = lazy { DynamicVideoAdapter(this, container) }

    private val playQueue: DynamicVideoAdapter get() = playQueueLazy.value

    private val giftPanelLazy = lazy { PhoneBindRiskChecker(hostFragment) }

    private val giftStateQueue: PhoneBindRiskChecker get() = giftPanelLazy.value

    /**
     * Only GiftMessage has a factory registered, so createAnim handles only gift messages here.
     */
    private val dynamicMapper = AbsMessageAnimDispatcher().apply { register(GiftMessage::class.java, GiftMessageAnimFactory()) }

    /**
     * Only DynamicGift has a plugin host registered, placed over the same container.
     */
    private val giftRegistry =
        DynamicAnimDispatcher().apply { register(DynamicGift::class.java, FragmentAnimHost(hostFragment, container)) }

    private val lifecycleObserver = QueueLifecycleObserver<AbsMessage>(this)

    /**
     * Idle means every renderer and the video adapter report empty; tryEnqueue and onAnimFinished
     * rely on it to set and clear active.
     */
    private fun isIdle(): Boolean {
        for (it in renderers) {
            if (it.isEmpty().not()) {
                return false
            }
        }
        if (playQueue.isEmpty().not()) {
            return false
        }
        return true
    }

    // A private property with a custom setter would emit a private setActive(Z)V that clashes with
    // BaseMessageQueue.setActive; the setter only assigned, so the default accessor is kept.
    private var active: Boolean = false

    /**
     * Kept so the plugin can be switched off before another starts, on finish and on reset.
     */
    private var currentPlugin: Plug<DynamicAnim<out AbsMessage>>? = null

    // Video animations only start when no renderer and no video is busy
    private fun tryShowVideo(anim: DynamicAnim<out AbsMessage>): Boolean {
        for (it in renderers) {
            if (it.isEmpty().not()) {
                return false
            }
        }
        if (playQueue.isEmpty().not()) {
            return false
        }
        // The adapter is already known to be empty here, so a video animation is always handed to
        // it.
        if (anim.isVideo) {
            if (playQueue.isEmpty()) {
                // The container is brought above its siblings only when ActivityUtils.check fails
                // for the host activity.
                if (!ActivityUtils.check(hostFragment.requireActivity())) {
                    container.bringToFront()
                }
                playQueue.fill(anim)
                return true
            }
        } else {
            // Non-video animations reach the base queue only after the same idle checks, so they
            // are refused while anything plays.
            return super.tryEnqueue(anim)
        }
        return false
    }

    /**
     * viewLifecycleOwner throws when the fragment has no view, so the queue must be built while
     * that view exists; the state observation stops when the view is destroyed.
     */
    init {
        hostFragment.viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        DynamicAnimRenderer(this).also {
            canvas.addLayer(it)
            renderers.add(it)
        }
        roomDetailViewModel.pendingState.observe(hostFragment.viewLifecycleOwner) {
            onRoomStateChanged(it)
        }
    }

    /**
     * Preview loads the gift panel, other states leave it; either call is skipped when the router
     * has no IGiftPanelService, and running follows isPreview.
     */
    private fun onRoomStateChanged(state: RoomEntryState) {
        if (state.isPreview) {
            KRouter.getService(IGiftPanelService::class.java)?.loadGift(true)
        } else {
            KRouter.getService(IGiftPanelService::class.java)?.leave()
        }
        setRunning(state.isPreview)
    }

    override fun createAnim(msg: AbsMessage): DynamicAnim<out AbsMessage>? {
        return dynamicMapper.create(msg)
    }

    /**
     * Marks the queue active whenever something is playing after the attempt, even when this
     * animation was refused because another was busy.
     */
    override fun tryEnqueue(out: DynamicAnim<out AbsMessage>): Boolean {
        val result = tryShowVideo(out)
        if (isIdle().not()) {
            active = true
        }
        return result
    }

    override fun destroy() {
        playQueue.release()
    }

    /**
     * Accepts only valid GiftMessages that want and have an animation. The current user's own
     * gifts also raise a toast and bump SendCounter, and are still accepted.
     */
    override fun acceptMessage(msg: AbsMessage): Boolean {
        if (msg is GiftMessage) {
            if (!msg.isValid()) {
                return false
            }
            if (!msg.needShowAnim()) {
                return false
            }
            if (!msg.hasAnim()) {
                return false
            }
            if (msg.user?.userId == Session2.currentUserId()) {
                // A single gift shows its name truncated with limit 10; with number 3 the
                // giftWithNumber string is formatted with that name and "3".
                val giftName = if (msg.number <= 1) NumberFormatter.truncate(
                    msg.gift.name,
                    10
                ) else hostFragment.requireContext().getString(
                    ResIds.giftWithNumber,
                    NumberFormatter.truncate(
                        msg.gift.name,
                        10
                    ), msg.number.toString()
                )
                val builder = TextSpanBuilder().append("${ResIds.giftToastPrefix.getString().lowercase(Locale.getDefault())} ")
                    .append(giftName ?: "")
                    .color(ColorRes.giftToastColor.getColor()).build()
                SendCounter.add(1)
                ToastUtils.show(builder)
            }
            return true
        }
        return false
    }

    /**
     * Besides the base reset, clears the video adapter and switches off and drops any plugin.
     */
    override fun resetAll() {
        super.resetAll()
        playQueue.reset()
        currentPlugin?.toggle(false)
        currentPlugin = null
    }

    override fun onAnimReady(anim: DynamicAnim<out AbsMessage>?) {
        if (anim == null) return
        currentPlugin?.toggle(false)
        // The previous plugin goes off first; if the registry returns none for this animation, no
        // plugin stays current.
        currentPlugin = giftRegistry.transform(anim)?.apply {
            toggle(true, anim)
        }
    }

    /**
     * Clusters are flattened one level: each member goes to the base queue alone and the cluster
     * itself is never added.
     */
    override fun expandAndAdd(meta: DynamicAnim<*>) {
        if (meta is DynamicClusterGift) {
            meta.cluster.forEach { super.expandAndAdd(it) }
        } else {
            super.expandAndAdd(meta)
        }
    }

    /**
     * Drops the plugin, runs the phone-binding check, lets the base finish the animation, then
     * clears active only if nothing remains playing.
     */
    override fun onAnimFinished(meta: DynamicAnim<*>) {
        currentPlugin?.toggle(false)
        currentPlugin = null

        giftStateQueue.checkPhoneBind(meta)

        super.onAnimFinished(meta)
        if (isIdle()) {
            active = false
        }
    }

}
