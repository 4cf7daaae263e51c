/*
 * Drives a share to Facebook. share picks a ShareHandler by content type, lets it build Facebook
 * ShareContent, then shows that content through the dialog from createDialog. If the dialog cannot
 * show it but the Facebook app is installed, the app is launched and the main thread polls until
 * the dialog can, giving up after three seconds. Errors reach the caller's FacebookCallback as
 * FacebookShareException: code 0 for an unsupported type, 1 when sharing is not possible now, 2
 * from the handlers, and 3 when the app cannot be launched.
 */
package com.netease.cloudmusic.live.overseas.share3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.internal.FacebookDialogBase
import com.facebook.share.Sharer
import com.facebook.share.model.ShareContent
import com.facebook.share.widget.ShareDialog
import com.netease.cloudmusic.live.overseas.FacebookShareException
import com.netease.cloudmusic.live.overseas.checker.DefaultTextFiller
import com.netease.cloudmusic.log.Logger2

abstract class FacebookSharer {
    companion object SharerFactory {
        private const val FACEBOOK_PACKAGE_NAME = "com.facebook.katana"

        /**
         * The returned sharer always opens a ShareDialog on the given activity.
         */
        fun create(type: Platform): FacebookSharer = object : FacebookSharer() {
            override fun createDialog(activity: Activity) = ShareDialog(activity)
        }
    }

    enum class Platform {
        Facebook,
        Messenger
    }

    /**
     * Shared by every dialog this sharer registers; results reach the FacebookCallback only if the
     * host Activity forwards onActivityResult to this instance.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    abstract fun createDialog(activity: Activity): FacebookDialogBase<ShareContent<*, *>, Sharer.Result>

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns true only when the name is non-empty and PackageManager knows the package; a missing
     * package is logged and yields false.
     */
    private fun isPackageInstalled(context: Context, pkgName: String): Boolean {
        if (pkgName.isEmpty()) {
            return false
        }
        val pkgManager = context.packageManager
        try {
            val appInfo = pkgManager.getApplicationInfo(pkgName, 0)
            if (appInfo != null) {
                return true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w(javaClass.toString(), e.toString())
        }

        return false
    }

    /**
     * Starts the app's launcher activity. Returns false when there is no launch intent or
     * startActivity throws, and the error is logged.
     */
    private fun launchFacebookApp(activity: Activity): Boolean {
        val packageManager = activity.packageManager
        val launchIntent = packageManager.getLaunchIntentForPackage(FACEBOOK_PACKAGE_NAME)
        var result = false
        if (launchIntent != null) {
            try {
                activity.startActivity(launchIntent)
                result = true
            } catch (e: Exception) {
                Logger2.log("dev_tag", "启动facebook出错：${e.message}")
            }
        }
        return result
    }

    fun share(activity: Activity, callback: FacebookCallback<Sharer.Result>, content: DefaultTextFiller) {
        val dialog = createDialog(activity)
        // A type without a handler, anything but 0, 2, 3 or 7, fails at once with code 0 before
        // any content is built.
        val shareHandler = ShareHandler.Factory.create(activity, content.type)
        if (shareHandler == null) {
            callback.onError(FacebookShareException(0, "不支持的分享类型"))
        } else {
            shareHandler.share(content) { shareContent, exception ->
                when {
                    exception != null -> callback.onError(exception)
                    shareContent != null -> {
                        when {
                            dialog.canShow(shareContent) -> {
                                // The callback is registered before show so the dialog's result is
                                // routed through callbackManager to the caller.
                                dialog.registerCallback(callbackManager, callback)
                                dialog.show(shareContent)
                            }
                            isPackageInstalled(activity, FACEBOOK_PACKAGE_NAME) -> {
                                if (launchFacebookApp(activity)) {
                                    dialog.registerCallback(callbackManager, callback)
                                    val handler = Handler(Looper.getMainLooper())
                                    // Shared by the timeout and polling runnables. Both run on the
                                    // main looper, so whichever sets it first decides the single
                                    // outcome.
                                    var responded = false
                                    // If the dialog has not been shown 3000 ms after the app is
                                    // launched, this reports code 1 and ends the polling loop.
                                    handler.postDelayed(object : Runnable {
                                        override fun run() {
                                            if (!responded) {
                                                responded = true
                                                callback.onError(
                                                    FacebookShareException(
                                                        1,
                                                        "当前不能分享"
                                                    )
                                                )
                                            }
                                        }
                                    }, 3000)
                                    // poll until the launched app lets the dialog show the content
                                    handler.post(object : Runnable {
                                        override fun run() {
                                            if (responded) {
                                                return
                                            }

                                            if (dialog.canShow(shareContent)) {
                                                responded = true
                                                dialog.show(shareContent)
                                                return
                                            }
                                            // Re-posts itself to the main queue, so the check
                                            // repeats on each looper pass until canShow succeeds
                                            // or the timeout sets responded.
                                            handler.post(this)
                                        }
                                    })
                                } else {
                                    callback.onError(
                                        FacebookShareException(
                                            3,
                                            "APP没有安装"
                                        )
                                    )
                                }
                            }
                            else -> {
                                callback.onError(FacebookShareException(1, "当前不能分享"))
                            }
                        }

                    }
                }
            }
        }
    }
}
