/*
 * Binds one row of the "mine" entry list: it sets the title, badges and click routing, and tags
 * the row for BiLog analytics. The behaviour depends on entryType. Type 0 tracks a live message
 * count from the event center. Type 2 carries the new-version red dot and the alert icon. Clicks
 * go through a companion helper so the listener captures only the item and the clicked view.
 */
package com.netease.lookabroad.home.mine

import android.view.View
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.bilog.builder.BiLog
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.utils.getFragmentActivity
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.ext.hideView
import com.netease.lookabroad.appcommon.ext.showView
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.version.NewVersionUpdateDialog
import com.netease.lookabroad.home.impl.R
import com.netease.lookabroad.home.impl.binding.ImageTextsBinding
import com.netease.lookabroad.observer.LongObserverProvider

class EntryItemVH(val binding: ImageTextsBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Draws the count badge from an observed value. A null value returns early, so the badge
         * keeps its current state. For example, 5 shows "5", 120 shows the too-many-messages
         * string, and 0 or less hides the badge.
         */
        private fun onRedCountChanged(vh: EntryItemVH, it: Long?) {
            it ?: return
            if (it > 0) {
                vh.binding.iconRedCount.showView()
                vh.binding.iconRedCount.text = if (it <= 99) "$it" else AppContext.getContext().getString(R.string.str_home_too_many_messages)
            } else {
                vh.binding.iconRedCount.hideView()
            }
        }

        /**
         * Each exit is bracketed by trackClick and trackClickEnd, including when entryUrl is null
         * and nothing is routed.
         */
        private fun onEntryClick(item: EntryItem, v: View) {
            ClickTracker.trackClick(v)
            item.entryUrl?.let {
                if (item.isValidType()) {
                    // For valid types, the route to home/profile is tried first; when it succeeds
                    // the method ends early, so KRouter never sees entryUrl.
                    if (LiveRouter.routeToUri(v.context, RouteUris.buildPathUri("home/profile"))) {
                        ClickTracker.trackClickEnd(v)
                        return
                    }
                }
                KRouter.routeInternal(v.context, it)
            }
            ClickTracker.trackClickEnd(v)
        }
    }

    fun bind(item: EntryItem, position: Int) {
        val activity = binding.root.context.getFragmentActivity()
        // Only type 0 observes the count, with the host activity as lifecycle owner; if no
        // FragmentActivity is found, no observer is added and the badge is left as it was.
        if (item.entryType == 0) {
            activity?.let {
                ServiceLocator.getService(IEventCenter::class.java).of(LongObserverProvider::class.java).longObserver.observeSticky(it, {
                    onRedCountChanged(this, it)
                })
            }
        } else {
            // Other types hide the badge explicitly, so a recycled holder does not show a count
            // from a previous type-0 row.
            binding.iconRedCount.hideView()
        }

        // The red dot is reset on every bind and shows only for type 2 when a new version exists.
        if (item.entryType == 2 && NewVersionUpdateDialog.hasNewVersion()) {
            binding.iconReddot.showView()
        } else {
            binding.iconReddot.hideView()
        }

        // Only type 2 rows write alertIcon's visibility; rows of other types keep whatever state
        // the view already had.
        if (item.entryType == 2) {
            // hidden for anonymous users or when a phone number is already bound
            binding.alertIcon.isGone = Session2.isAnonymousUser() || Session2.currentProfile()?.hasCellPhone == true
        }
        binding.title.text = item.entryDesc

        binding.root.setOnClickListener {
            onEntryClick(item, it)
        }

        // Unknown types produce an empty content id, but the identifier below still uses the raw
        // type, e.g. type 3 gives "help" and "btn_mid_others_3".
        val contentId = when (item.entryType) {
            2 -> {
                "settings"
            }
            0 -> {
                "massage"
            }
            1 -> {
                "wallet"
            }
            3 -> {
                "help"
            }
            4 -> {
                "help_center"
            }
            else -> {
                ""
            }
        }
        BiLog.of(binding.root).withElementId("btn_mid_others").build(true).withContentType("btn").withContentId(contentId).withPosition(position)
            .withParams {
                it["target_ext"] = contentId
            }
        BiLog.setIdentifier(binding.root, "btn_mid_others_${item.entryType}")
    }
}
