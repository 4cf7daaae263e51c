/*
 * Handles leaving a live room on behalf of a fragment. onTouch intercepts a consumed back press
 * with a confirmation dialog unless exit is already confirmed. That flag comes from a boolean
 * event in the event center, observed for the host's lifecycle, and is also set briefly by the
 * dialog's positive button. onStop2 builds an EndRequest from the room's live id and cover URL,
 * then routes to the viewer end page with whether the user profile has a phone number.
 */
package com.netease.cloudmusic.live.ademo.end

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.dialog.ThemedDialogs
import com.netease.cloudmusic.core.router.IRouter
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.live.demo.end.BooleanObserverProvider
import com.netease.cloudmusic.live.demo.end.meta.EndRequest
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.q.RoomListener
import com.netease.cloudmusic.live.demo.userinfo.UserBasicInfoViewModel
import com.netease.cloudmusic.live.startlive.StringIds
import com.netease.lookabroad.appcommon.router.RouteUris
import com.sankuai.waimai.router.core.UriRequest

class EndPageController(private val host: Fragment) : RoomListener {
    private val detailViewModel by lazy {
        RoomDetailViewModel.fromFragment(host)
    }
    private val endViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(UserBasicInfoViewModel::class.java)
    }

    private var isExitConfirmed = false

    init {
        // Without sticky delivery, a value posted before this controller existed is not replayed,
        // and a null value clears the flag.
        ServiceLocator.getService(IEventCenter::class.java).of(BooleanObserverProvider::class.java).booleanObserver.observeNoSticky(host) {
            isExitConfirmed = it ?: false
        }
    }

    override fun onTouch(consumed: Boolean): Boolean {
        val context = host.context ?: return false

        if (consumed && !isExitConfirmed) {
            ThemedDialogs
                .createDialog(context)
                .content(StringIds.exitDialogMessage)
                .positiveText(StringIds.exitDialogConfirm)
                .negativeText(StringIds.exitDialogCancel)
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(dialog: MaterialDialog) {
                        // Let the repeated back press through without asking again
                        isExitConfirmed = true
                        host.activity?.onBackPressed()
                        // Reset right after, so the next consumed back press asks again.
                        isExitConfirmed = false
                    }
                })
                .show()
            // Returning true reports the event as handled while the dialog is shown.
            return true
        }

        return false
    }

    override fun onStop2() {
        val endRequest = EndRequest(detailViewModel.liveId).apply {
            // A missing room detail or cover falls back to an empty string.
            coverUrl = detailViewModel.roomDetail?.roomInfo?.liveCoverUrl ?: ""
        }
        host.activity?.let {
            val uriRequest = UriRequest(it, RouteUris.buildPathUri("look/end/viewer"))
            uriRequest.putExtra("hasMobile", endViewModel.profile?.hasCellPhone ?: false);
            uriRequest.putExtra("extra_end_request", endRequest)
            ServiceLocator.getService(IRouter::class.java).route(uriRequest)
        }
    }
}
