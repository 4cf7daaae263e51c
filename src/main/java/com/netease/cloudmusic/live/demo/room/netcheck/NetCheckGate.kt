package com.netease.cloudmusic.live.demo.room.netcheck

import androidx.fragment.app.FragmentActivity

import com.afollestad.materialdialogs.MaterialDialog
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest
import com.netease.cloudmusic.utils.NetworkUtils
import com.netease.lookabroad.appcommon.preference.AppSettingsPreference

/**
 * Decides whether entering a room must first be confirmed on a mobile network; start proceeds with
 * the request, end abandons it.
 */
class NetCheckGate(
    private val context: FragmentActivity,
    private val start: (meta: EnterRequest) -> Unit,
    private val end: () -> Unit
) : RequestCallback2 {
    // Asks once before entering while on a mobile network; the flag is stored after showing
    private fun showNetCheckDialog(meta: EnterRequest) {
        // Only one of onNegative and onPositive runs per dialog; cancelable(false) means the user must pick one, so
        // either end or start is always reached.
        val callback = object : MaterialDialog.ButtonCallback() {
            override fun onNegative(dialog: MaterialDialog) {
                end()
            }

            override fun onPositive(dialog: MaterialDialog) {
                start(meta)
            }
        }
        val dialog = MaterialDialog.Builder(context)
            .content(R.string.common_toProtectDataOpen2G3G4GSwitch)
            .negativeText(context.resources.getString(R.string.common_cancel))
            .positiveText(context.resources.getString(R.string.common_open2G3G4GSwitch))
            .callback(callback)
            .cancelable(false)
            .build()
        dialog.show()
        // The flag is saved as soon as the dialog shows, not on a choice, so a later entry on
        // mobile skips the prompt even if this one was cancelled.
        AppSettingsPreference.putValue(ALREADY_SHOW_LIVE_NETCHECK_FLAG_KEY, true)
    }

    override fun onRequest(shouldCheck: Boolean, meta: EnterRequest) {
        if (shouldCheck) {
            // The prompt needs all three: the caller asks for a check, the network is mobile, and
            // the flag is not yet set. Otherwise entry goes straight to start.
            if (NetworkUtils.isMobile() && !AppSettingsPreference.getValue(ALREADY_SHOW_LIVE_NETCHECK_FLAG_KEY, false)) {
                showNetCheckDialog(meta)
            } else {
                start(meta)
            }
        } else {
            start(meta)
        }
    }

    companion object {
        private const val ALREADY_SHOW_LIVE_NETCHECK_FLAG_KEY = "ALREADY_SHOW_LIVE_NETCHECK_FLAG_KEY"
    }
}
