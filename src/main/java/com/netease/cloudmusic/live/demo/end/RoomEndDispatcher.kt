/*
 * Turns live-room events into leaving the room. It observes end messages, the closed flag,
 * relation changes, blocked status and kick-offs from two activity-level view models. For each
 * event it either finishes the host activity with a toast, or finishes it and routes to an end
 * page. Both end pages receive an EndRequest built from the message when there is one, and
 * otherwise from the current room detail. The isEnterLiveFlagged flag decides whether the viewer
 * page or the anchor page is used.
 */
package com.netease.cloudmusic.live.demo.end

import android.view.Gravity
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.core.router.IRouter
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.chat.message.RoomEndMessage
import com.netease.cloudmusic.live.demo.end.meta.EndRequest
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomManagementMeta
import com.netease.cloudmusic.live.demo.room.detail.RoomRelation
import com.netease.cloudmusic.live.demo.room.q.ExtendedRoomListener
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.cloudmusic.utils.alwaysLifecycle
import com.netease.lookabroad.appcommon.router.RouteUris
import com.sankuai.waimai.router.core.UriRequest

/**
 * Must be created after the host fragment's view exists, because init reads viewLifecycleOwner,
 * which throws when there is no view.
 */
class RoomEndDispatcher(private val host: Fragment) {
    private val viewModel = RoomEndViewModel.obtain(host)
    private val roomDetailViewModel = RoomDetailViewModel.fromFragment(host)

    init {
        viewModel.roomEndLiveData.observeWithNoStick(host.viewLifecycleOwner) {
            onEndMessage(it)
        }
        roomDetailViewModel.shownFlag.observeWithNoStick(host.viewLifecycleOwner) {
            onRoomClosed(it)
        }
        roomDetailViewModel.relation.observeWithNoStick(host.viewLifecycleOwner) {
            onRelationChanged(it)
        }
        // This observer is bound to the fragment's own lifecycle and the shot-off observer to
        // alwaysLifecycle, not to the view lifecycle used above.
        roomDetailViewModel.stateChangeLiveData.observe(host) {
            onAnchorStatusChanged(it)
        }
        viewModel.shotOffLiveData.observe(host.alwaysLifecycle) {
            onKickedOff(it)
        }
    }

    private fun onEndMessage(it: RoomEndMessage?) {
        // hosts that handle the room end themselves skip the default navigation
        if (host is ExtendedRoomListener) {
            if (host.interceptRoomEnd()) return
        }
        navigateToViewer(it)
    }

    /**
     * The closed value is ignored, so any emission leads to the anchor end page.
     */
    private fun onRoomClosed(closed: Boolean?) {
        navigateToAnchor(null)
    }

    /**
     * Any relation change closes the room screen; a null relation or message only skips the toast.
     */
    private fun onRelationChanged(relation: RoomRelation?) {
        host.activity?.finish()
        relation?.message?.let { ToastUtils.showWithGravity(it, Gravity.CENTER) }
    }

    private fun onAnchorStatusChanged(meta: RoomManagementMeta) {
        if (meta.blocked != null) {
            navigateToAnchor(null)
        }
    }

    /**
     * Null or false does nothing; only true, and only while isEnterLiveFlagged is unset, shows the
     * toast and finishes.
     */
    private fun onKickedOff(isEnd: Boolean?) {
        if (isEnd == true) {
            if (!roomDetailViewModel.isEnterLiveFlagged) {
                ToastUtils.show(R.string.showYouHaveBeenKickedOff)
                host.activity?.finish()
            }
        }
    }

    private fun navigateToViewer(it: RoomEndMessage?) {
        if (roomDetailViewModel.isEnterLiveFlagged) {
            // With a null message, liveId falls back to the room detail's id, action to 0 and
            // reason to an empty string.
            val endRequest = EndRequest(it?.liveId ?: roomDetailViewModel.liveId).apply {
                action = it?.closeAction ?: 0
                reason = it?.reason ?: ""
                coverUrl = roomDetailViewModel.roomDetail?.roomInfo?.liveCoverUrl ?: ""
                anchor = roomDetailViewModel.roomDetail?.anchor
                follow = roomDetailViewModel.roomDetail?.relation?.subedAnchor ?: false
            }
            // The activity object can still serve as the context for routing after finish has been
            // called.
            host.activity?.finish()
            host.activity?.let { activity ->
                val request = UriRequest(activity, RouteUris.buildPathUri("look/end/viewer").buildUpon().appendQueryParameter("extra_end_reason", it?.reason ?: "").build())
                request.putExtra("extra_end_request", endRequest)
                ServiceLocator.getService(IRouter::class.java).route(request)
            }
        } else {
            navigateToAnchor(null)
        }
    }

    /**
     * Builds the same EndRequest as navigateToViewer, then routes to the viewer page only if the
     * flag is set and a message is given, and otherwise to the anchor page.
     */
    private fun navigateToAnchor(it: RoomEndMessage?) {
        val endRequest = EndRequest(it?.liveId ?: roomDetailViewModel.liveId).apply {
            action = it?.closeAction ?: 0
            reason = it?.reason ?: ""
            coverUrl = roomDetailViewModel.roomDetail?.roomInfo?.liveCoverUrl ?: ""
            anchor = roomDetailViewModel.roomDetail?.anchor
            follow = roomDetailViewModel.roomDetail?.relation?.subedAnchor ?: false
        }
        val activity = host.activity ?: return
        // Returns early when the activity is already finishing, so a second event, such as blocked
        // status arriving after the closed flag, does not route twice.
        if (activity.isFinishing) return
        host.activity?.finish()
        if (roomDetailViewModel.isEnterLiveFlagged && it != null) {
            UriRequest(activity, RouteUris.buildPathUri("look/end/viewer").buildUpon().appendQueryParameter("extra_end_reason", it.reason).build()).apply {
                putExtra("extra_end_request", endRequest)
            }.apply { ServiceLocator.getService(IRouter::class.java).route(this) }
        } else {
            UriRequest(activity, RouteUris.buildPathUri("look/end/anchor")).apply {
                putExtra("extra_end_request", endRequest)
            }.apply { ServiceLocator.getService(IRouter::class.java).route(this) }
        }
    }
}
