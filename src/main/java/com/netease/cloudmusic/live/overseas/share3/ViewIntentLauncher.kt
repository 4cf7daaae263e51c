/*
 * Opens share content in whatever app handles an ACTION_VIEW of the URI a subclass builds from it,
 * then calls delayReady(true) on the activity's ShareViewModel.
 */
package com.netease.cloudmusic.live.overseas.share3

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.live.overseas.ShareViewModel
import com.netease.cloudmusic.live.overseas.checker.OverseasShareContent
import com.netease.cloudmusic.share.framework.ShareContent2

abstract class ViewIntentLauncher {
    fun launch(activity: Activity, content: ShareContent2) {
        try {
            // The content must be an OverseasShareContent and the activity a FragmentActivity.
            // Only ActivityNotFoundException is caught, so a failed cast escapes this method, and
            // delayReady runs only after startActivity succeeds.
            val intent = Intent(Intent.ACTION_VIEW, buildUri(content = content as OverseasShareContent))
            activity.startActivity(intent)
            val viewModel = ViewModelProvider(activity as FragmentActivity).get(ShareViewModel::class.java)
            viewModel.delayReady(true)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    abstract fun buildUri(content: OverseasShareContent): Uri
}
