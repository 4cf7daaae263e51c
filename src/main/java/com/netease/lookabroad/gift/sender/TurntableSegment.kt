/*
 * Shows a one-time turntable prompt after a successful send of one gift type. work decides whether
 * the segment should run, and doRun shows a dialog whose button routes to the lottery page. Both
 * use the preference key key_preference_turntable: work reads it with a default of true, and doRun
 * sets it to false. Once doRun has run, later work calls return false.
 */
package com.netease.lookabroad.gift.sender

import android.view.View
import com.netease.cloudmusic.appground.AppGroundHelper
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.live.demo.room.LiveActivity
import com.netease.lookabroad.appcommon.dialog.BoldTextItem
import com.netease.lookabroad.appcommon.dialog.DefaultTextButton
import com.netease.lookabroad.appcommon.dialog.DialogOptions
import com.netease.lookabroad.appcommon.dialog.LabelButton
import com.netease.lookabroad.appcommon.dialog.SimpleButtonDialogBuilder
import com.netease.lookabroad.appcommon.preference.BaeSettingsPreference
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.gift.GiftColors
import com.netease.lookabroad.gift.GiftDrawables
import com.netease.lookabroad.gift.GiftStrings
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.send.segment.BaseSegment
import com.netease.play.gift.send.segment.RealPack
import com.netease.play.gift.send.segment.Segment

class TurntableSegment : BaseSegment<Gift>(), Segment.ConditionalSegment {

    override fun doRun(pack: Segment.SegmentContext<Gift>?): Boolean {
        // Only a current LiveActivity gets the dialog; any other current activity, or none, skips
        // it.
        val activity = AppGroundHelper.getCurrentActivity() as? LiveActivity
        if (activity != null) {
            // Title and content put the gift name into string resources, and a null pack or name
            // becomes an empty string. The close icon dismisses the dialog, and the dialog can
            // also be cancelled.
            SimpleButtonDialogBuilder(activity).addButton(
                DefaultTextButton(
                    textRes = GiftStrings.turntableButton,
                    textColorRes = GiftColors.turntableButtonText,
                    onClick = {
                        KRouter.routeInternal(
                            activity,
                            RouteUris.buildPathUri("bottom/lottery")
                        )
                    }
                )).withClose(DialogOptions(
                iconRes = GiftDrawables.closeIcon,
                action = { _: View, dialog: CommonDialogFragment -> dialog.dismiss() },
                cancelable = true
            )).setCancelable(true)
                .withTitle(
                    BoldTextItem(
                        activity.getString(GiftStrings.turntableTitle, pack?.data?.name.orEmpty())
                    )
                ).withContent(LabelButton(
                activity.getString(GiftStrings.turntableContent, pack?.data?.name.orEmpty()))
            ).build()
        }
        // The prompt is shown only once.
        BaeSettingsPreference.putValue("key_preference_turntable", false)
        // The flag was cleared even when no LiveActivity was found, so in that case the prompt is
        // skipped for good without having been shown.
        return true
    }

    override fun work(pack: Segment.SegmentContext<*>?): Boolean {
        // Cast: a pack that is not a RealPack fails with ClassCastException.
        val context = pack as RealPack<*>
        // Null data, or data that is not a Gift, yields false instead of throwing.
        val gift = context.data as? Gift ?: return false
        val showtu = BaeSettingsPreference.getValue("key_preference_turntable", true)

        // All three must hold: the send succeeded, the gift type is 19, and the flag is still
        // true. Example: a successful type-19 send before any prompt returns true; once doRun has
        // stored false, the same send returns false.
        return context.isSuccess && (gift.giftType == 19) && showtu
    }
}
