/*
 * Launcher screen that hosts the shared launcher flow for the privacy and permission steps.
 * onCreate either finishes at once or places a CommonLauncherDelegator fragment that uses this
 * activity as its LauncherHost. It finishes at once for a handled FCM intent, or for a launcher
 * MAIN intent when this activity is not the task root. The overrides give that flow its permission
 * list, its dialog delegate and its loading view. The loading view is the application, whose
 * show() runs the with-permissions init. When loading finishes, the activity routes to home or
 * login, records that the app has been opened, and closes.
 */
package com.netease.lookabroad.app

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.internal.StabilityInferred
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.framework2.loading.CommonLauncherDelegator
import com.netease.cloudmusic.common.framework2.loading.LauncherHost
import com.netease.cloudmusic.common.framework2.loading.LoadingViewBase
import com.netease.cloudmusic.common.framework2.loading.LoadingView
import com.netease.cloudmusic.core.fcm.FcmIntentHandler
import com.netease.cloudmusic.core.ifcm.FcmRegistrar
import com.netease.cloudmusic.utils.DeviceUtils2
import com.netease.lookabroad.R
import com.netease.lookabroad.appcommon.base.ActivityBase
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.preference.BaeSettingsPreference
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.sankuai.waimai.router.core.UriRequest
import kotlin.collections.ArrayList

@StabilityInferred(parameters = 0)
class LoadingActivity : ActivityBase(), LauncherHost {
    @JvmField
    var externalUri: Uri? = null

    @SuppressLint("NewApi")
    private fun applyFullScreenFlags(apply: Boolean, setTransparent: Boolean) {
        // Below API 21, this method changes nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            // Immersive sticky layout with hidden navigation; the fullscreen flag is added on request.
            val uiVisibility = if (apply) 5894 else 5890
            window.decorView.systemUiVisibility = uiVisibility
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (setTransparent) {
                window.statusBarColor = Color.TRANSPARENT
            }
            val decorView = window.decorView
            // Whenever the system clears the fullscreen bit, the same visibility flags and window
            // settings are applied again.
            decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                    decorView.systemUiVisibility = uiVisibility
                    with (window) {
                        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        if (setTransparent) {
                            statusBarColor = Color.TRANSPARENT
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window flags and format are set before super.onCreate and setContentView.
        applyFullScreenFlags(true, false)
        if (DeviceUtils2.isLollipopVersion()) {
            window.setFormat(PixelFormat.TRANSLUCENT)
        }
        window.setFlags(1024, 1024)
        super.onCreate(savedInstanceState)
        // Injection runs before the intent checks, so externalUri is read even when the activity
        // finishes right away.
        KRouter.inject(this@LoadingActivity)
        setContentView(R.layout.activity_loading)
        // A handled FCM intent closes the activity without showing the launcher.
        if (FcmIntentHandler.handleIntent(intent)) {
            this@LoadingActivity.finish()
        } else if (intent == null || isTaskRoot || !intent.hasCategory(Intent.CATEGORY_LAUNCHER) || Intent.ACTION_MAIN != intent.action) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, CommonLauncherDelegator(this@LoadingActivity))
                .commitAllowingStateLoss()
        } else {
            this@LoadingActivity.finish()
            return
        }
    }

    override fun createPageDelegate(): LoadingViewBase {
        // The delegate shows the permission dialog for the flow.
        return PermissionLoadingDelegate(this@LoadingActivity)
    }

    override fun getPermissions(): MutableList<String> {
        // Builds a new list on each call, holding the storage read and write permissions.
        val permissions: MutableList<String> = ArrayList()
        permissions.add("android.permission.READ_EXTERNAL_STORAGE")
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
        return permissions
    }

    override fun isPrivacyRequired(): Boolean {
        // Returns true until onLoadFinished first stores false, because the default value is true.
        return BaeSettingsPreference.getValue("firstOpenApp", true)
    }

    override fun createImmersiveCallback(): ActivityTitleBar {
        // Starts from the base title bar settings, then hides the toolbar and sets full screen, a
        // transparent status bar and the introduceBg window background.
        val callback: ActivityTitleBar = super.createImmersiveCallback()
        callback.setToolbarVisible(false)
        callback.setFullScreen(true)
        callback.setStatusBarTransparent(true)
        callback.setWindowBackground(ColorDrawable(resources.getColor(R.color.introduceBg)))
        return callback
    }

    override fun createLoadingView(): LoadingView? {
        // The application serves as the loading view; its show() runs initWithPermissions.
        return BaeApplication.instance
    }

    override fun onLoadFinished() {
        // With a stored session, the profile is refreshed and the home route is taken, carrying
        // externalUri when it is present.
        if (Session2.hasStoredSession()) {
            val builder: UriRequest = UriRequest(
                this@LoadingActivity,
                RouteUris.buildPathsUri(listOf("local/home"))
            )
            externalUri?.let { builder.putExtra("EXTERNAL_URI_REQUEST", it) }
            Session2.refreshProfile()
            KRouter.route(builder)
        } else {
            val context = AppContext.getInstance()
            // Without a session, the selected language is synced with the default, the login route
            // opens, and the FCM registrar quits.
            LanguageHelper.syncSelectedWithDefault(context)
            KRouter.route(
                UriRequest(
                    this@LoadingActivity,
                    RouteUris.buildPathsUri(listOf("login/main"))
                )
            )
            ServiceLocator2.getService(FcmRegistrar::class.java).quit()
        }
        // Written on both branches, so isPrivacyRequired returns false from then on.
        BaeSettingsPreference.putValue("firstOpenApp", false)
        finish()
    }

    override fun onPermissionRequired() {
    }

    override fun prepareLoading() {
    }

    override fun onPrivacyAccepted() {
    }
}
