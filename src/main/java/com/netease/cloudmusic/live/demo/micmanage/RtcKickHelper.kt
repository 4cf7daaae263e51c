/*
 * Fragment-owned helper that shows two confirmation dialogs: one kicks the profiled user off an
 * RTC mic, the other unfollows them. The two RTC view models are scoped to the activity and shared
 * with other screens. The profile and settings view models are scoped to the host fragment. All
 * four are created lazily, so they resolve only after the fragment is attached. In the kick flow,
 * the profile's userId is mapped to a queue entry, and the kick result is observed on the host.
 */
package com.netease.cloudmusic.live.demo.micmanage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.rtc.LiveRtcViewModel
import com.netease.cloudmusic.live.demo.rtc.RtcOperate
import com.netease.cloudmusic.live.demo.rtc.RtcViewModel
import com.netease.lookabroad.appcommon.dialog.DialogFactory
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.user.vm.UserPageViewModel
import com.netease.lookabroad.user.vm.UserSettingsViewModel

internal class RtcKickHelper(
    private val host: Fragment,
) {
    private val activityViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(LiveRtcViewModel::class.java)
    }

    private val rtcViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(RtcViewModel::class.java)
    }

    private val profileViewModel by lazy {
        ViewModelProvider(host).get(UserPageViewModel::class.java)
    }

    private val apiViewModel by lazy {
        ViewModelProvider(host).get(UserSettingsViewModel::class.java)
    }

    /**
     * anchorId is the profile's userId and liveId is the view model's userId. Both can be null if
     * the profile is missing.
     */
    private fun buildParams(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        put("anchorId", profileViewModel.profile?.userId)
        put("liveId", profileViewModel.userId)
    }

    fun showKickConfirmDialog() {
        // The title shows at most four characters of the nickname, followed by "..." when cut
        val nickname = profileViewModel.profile?.nickname.orEmpty()
        // For example, "Alexander" shows as "Alex..." and "Tom" stays "Tom".
        val isLongName = nickname.length > 4
        // coerceAtMost keeps substring inside the string's bounds, so a missing profile gives an
        // empty name.
        val substringName = nickname.substring(0, nickname.length.coerceAtMost(4))
        val showName = StringBuilder()
            .append(substringName)
            .apply {
                if (isLongName) {
                    append("...")
                }
            }
            .toString()
        // The placeholder is replaced by hand instead of being passed as a format argument.
        val title = host.requireContext().getString(R.string.micmanage_rtc_kick_alert_title).replace("%1\$s", showName)

        DialogFactory.buildDialog(
            host.requireContext(),
            title,
            "",
            host.requireContext().getString(R.string.micmanage_rtc_kick_alert_confirm),
            host.requireContext().getString(R.string.common_cancel),
            false,
            {
                val userId = profileViewModel.profile?.userId.orEmpty()
                // If the user has no queue entry in rtcViewModel, the confirm button does nothing.
                rtcViewModel.findUser(userId)?.let { op ->
                    activityViewModel
                        .kick(op.queueId, op.userId)
                        .observe(host, object : ResourceObserver<RtcOperate, RtcOperate>() {
                            override fun onData(param: RtcOperate, data: RtcOperate) {
                                // On failure, no message is shown. On success, the toast uses the
                                // full nickname rather than the shortened one.
                                if (data.success) {
                                    val value =
                                        host.requireContext().getString(R.string.micmanage_rtc_kicked_toast)
                                            .replace(
                                                "%1\$s",
                                                profileViewModel.profile?.nickname.orEmpty()
                                            )
                                    ToastHelper.show(value)
                                }
                            }
                        })
                }
            }
        ).show()
    }

    fun showStopDialog() {
        // Only the positive button has an action, and that action sends the unfollow request.
        DialogFactory.buildDialogFromRes(
            host.requireContext(),
            titleRes = R.string.stop_dialog_title,
            positiveRes = R.string.stop_dialog_confirm,
            negativeRes = R.string.stop_dialog_cancel,
            onPositiveClick = {
                // The unfollow request takes non-null values; the card only offers this once its
                // profile has loaded.
                @Suppress("UNCHECKED_CAST")
                apiViewModel.unfollow(buildParams() as Map<String, Any>)
            }
        ).show()
    }
}
