/*
 * A tappable live-status badge for the chat screen. When the other user is live, it shows an
 * animated icon. bindLiveInfo installs the click behaviour and the icon state. setLightMode
 * toggles the binding's selected flag. LiveStatusBindingAdapter calls both.
 */
package com.netease.lookabroad.privateMsg.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.getFragmentActivity
import com.netease.lookabroad.appcommon.profile.ProfileResetEvents
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.ui.BindingAdapters
import com.netease.lookabroad.privateMsg.session.LiveInfo
import com.netease.lookabroad.user.DrawableRes2
import com.netease.lookabroad.user.binding.ViewChatLiveStatusBinding
import com.sankuai.waimai.router.core.UriRequest

class ChatLiveStatusView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToRoot true, so the layout becomes this FrameLayout's child and
     * binding.root is the view that receives clicks.
     */
    private val binding: ViewChatLiveStatusBinding = ViewChatLiveStatusBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The same "btn_to_watch" id is used as element id, target and the target_ext extra of the log
     * entry.
     */
    private fun trackWatchClick() {
        val id = "btn_to_watch"
        BiLog.forView(binding.root).elementId(id).click().spmKey("spm").target(id).extra("target_ext", id)
    }

    /**
     * Each call replaces the previous click listener, so the latest liveInfo and curRoomNo decide
     * what a tap does.
     */
    fun bindLiveInfo(liveInfo: LiveInfo, curRoomNo: Long) {
        binding.root.setOnClickListener {
            ClickTracker.onClickStart(it)
            // Example: curRoomNo 100 and anchorNo 200 route to the viewer page with id=200. If
            // both are 200, the user is already in that room, so the profile-reset event is
            // broadcast and the hosting activity is finished instead of opening the room again.
            if (curRoomNo != liveInfo.anchorNo) {
                KRouter.route(UriRequest(context, RouteUris.buildPathUri("viewer").buildUpon().appendQueryParameter("id", liveInfo.anchorNo.toString()).build()))
            } else {
                ServiceLocator.get(IEventCenter::class.java).of(ProfileResetEvents::class.java).reset().broadcast(null)
                context.getFragmentActivity()?.finish()
            }
            ClickTracker.onClickEnd(it)
        }
        // The watch element is logged on every bind while the user is live, not once per view.
        if (liveInfo.isLiving) {
            trackWatchClick()
            BindingAdapters.setDraweeAnimSrc(binding.imageView, "res:///${DrawableRes2.anim_live_status}")
            binding.imageView.visibility = View.VISIBLE
        } else {
            binding.imageView.visibility = View.GONE
        }
    }

    fun setLightMode(isLightMode: Boolean) {
        binding.setSelected(isLightMode)
    }

}
