/*
 * A half-screen web view dialog whose page content is this app's WebViewFragment. show() puts the
 * PopupState into the argument bundle under "webview_meta", launches the dialog through
 * DialogLauncher with no callback and casts the result back to this type.
 */
package com.netease.lookabroad.appcommon.webview.half

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.bottom.DialogLauncher
import com.netease.cloudmusic.core.webview.style.PopupState
import com.netease.cloudmusic.live.hybrid.webview.container.AbsHalfWebViewDialog
import com.netease.cloudmusic.live.hybrid.webview.container.AbsWebViewFragment
import com.netease.lookabroad.appcommon.webview.WebViewFragment

class HalfWebViewDialog : AbsHalfWebViewDialog() {

    companion object {

        fun show(activity: FragmentActivity, meta: PopupState): HalfWebViewDialog {
            val args = Bundle()
            args.putSerializable("webview_meta", meta)
            return DialogLauncher.launch(
                    activity, HalfWebViewDialog::class.java, args, callback = null) as HalfWebViewDialog
        }
    }

    /**
     * Each call returns a new WebViewFragment instance.
     */
    override fun createFragment(): AbsWebViewFragment {
        return WebViewFragment()
    }
}
