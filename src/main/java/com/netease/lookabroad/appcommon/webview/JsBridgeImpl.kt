/*
 * Supplies the app name and the loading-indicator hooks for the JS bridge service. The
 * one-argument toast methods return false. The two-argument ones show or dismiss a DialogManager
 * dialog and return true when the context is a FragmentActivity; for any other context they hand
 * off to JSBridgeLoadingKt and return its result.
 */
package com.netease.lookabroad.appcommon.webview

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.core.jsbridge.IJSBridgeService
import com.netease.cloudmusic.core.jsbridge.JSBridgeLoadingKt
import com.netease.lookabroad.appcommon.StringRes2
import com.netease.lookabroad.appcommon.dialog.DialogManager

class JsBridgeImpl : IJSBridgeService {
    override fun getAppName(): String {
        return AppContext.getInstance().getString(StringRes2.KEY_TOAST_APP_NAME)
    }

    override fun toastShowLoading(fragment: Fragment?): Boolean {
        return false
    }

    override fun toastShowLoading(fragment: Fragment?, context: Context?): Boolean {
        return if (context is FragmentActivity) {
            // The loading dialog is shown with an empty message, so it is only a spinner.
            DialogManager.showLoadingDialog(context, "")
            true
        } else {
            JSBridgeLoadingKt.showLoading(this, fragment, context)
        }
    }

    override fun toastHideLoading(fragment: Fragment?): Boolean {
        return false
    }

    override fun toastHideLoading(fragment: Fragment?, context: Context?): Boolean {
        return if (context is FragmentActivity) {
            // This pairs with showLoadingDialog above; both key off the same FragmentActivity.
            DialogManager.dismissActivityDialog(context)
            true
        } else {
            JSBridgeLoadingKt.hideLoading(this, fragment, context)
        }
    }
}
