/*
 * Runs the login flow in a navigation container and leaves it once login resolves. The activity
 * serves its lifecycle from an ActivityResultHost and forwards activity results to that host's
 * callback. setupViewModel binds LoginViewModel to the layout, merges two loading sources into one
 * dialog and handles the login result in one of two ways. It either loads a profile and moves to
 * profile completion, or logs in and routes to home. The home route carries any external or
 * redirect URI.
 */
package com.netease.lookabroad.user.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.live.login.ActivityResultHost
import com.netease.lookabroad.appcommon.base.ViewBindingActivity
import com.netease.lookabroad.appcommon.ilogin.ILoginService
import com.netease.lookabroad.appcommon.image.NavControllers
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.netease.lookabroad.user.R
import com.netease.lookabroad.user.binding.FragmentContainerBinding
import com.netease.lookabroad.user.dialog.LoadingDialog
import com.netease.lookabroad.user.login2.LoginUserCallback
import com.netease.lookabroad.user.vm.LoginViewModel
import com.netease.lookabroad.user.vm.UploadViewModel
import com.sankuai.waimai.router.core.UriRequest

class LoginActivity : ViewBindingActivity<FragmentContainerBinding>() {
    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(this)[LoginViewModel::class.java]
    }

    private val loginStateViewModel: UploadViewModel by lazy {
        ViewModelProvider(this)[UploadViewModel::class.java]
    }

    private var loadingDialog: LoadingDialog? = null

    @JvmField
    var externalUri: Uri? = null

    @JvmField
    var redirectUrl: String? = null

    /**
     * Created on the first getLifecycle call and reused after that, so every caller sees the same
     * lifecycle.
     */
    private var lifecycleOwner: ActivityResultHost? = null
    override fun getLifecycle(): Lifecycle {
        return lifecycleOwner?.lifecycle ?: let {
            val owner = ActivityResultHost(this)
            lifecycleOwner = owner
            return owner.lifecycle
        }
    }

    companion object {
        private fun LoginActivity.setupViewModel() = loginViewModel.apply {
            setBackPressCallback {
                if (it) finish() else onBackPressed()
            }
            binding?.apply {
                // Lets data-bound views in the layout follow LiveData with this activity's
                // lifecycle.
                lifecycleOwner = this@setupViewModel
                navController = NavControllers.findById(this@setupViewModel, R.id.container)
            }
            // Both view models feed setLoading, so the single dialog reflects whichever one
            // changed last.
            loading.observe(this@setupViewModel) {
                setLoading(it)
            }
            loginStateViewModel.loading.observe(this@setupViewModel) {
                setLoading(it)
            }
            // The first lambda loads the profile and navigates to profile completion without
            // leaving. The second logs in, routes home and finishes.
            loginResult.observe(this@setupViewModel, LoginUserCallback(this@setupViewModel, {
                loadProfile(Profile.fromLoginUser(it))
                onNavigationItem(R.id.complete_profile)
            }) {
                ServiceLocator.getService(ILoginService::class.java).login(Profile.fromLoginUser(it))
                KRouter.route(
                    UriRequest(
                        this@setupViewModel,
                        RouteUris.buildPathUri("local/home")
                    ).apply {
                        // externalUri takes precedence. redirectUrl is parsed and sent under the
                        // same key only when externalUri is null.
                        this@setupViewModel.externalUri?.let { uri ->
                            putExtra("EXTERNAL_URI_REQUEST", uri)
                        }
                        if (this@setupViewModel.externalUri == null) {
                            this@setupViewModel.redirectUrl?.let { url ->
                                putExtra("EXTERNAL_URI_REQUEST", Uri.parse(url))
                            }
                        }
                        // Home starts in a fresh task, clearing this login screen and anything
                        // under it.
                        addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    })
                finish()
            })
            // True if either field was injected. It is read from the fields filled by
            // KRouter.inject before this runs.
            hasRedirect.value = externalUri != null || redirectUrl != null
            finishRequested.observe(this@setupViewModel) {
                if (it == true) finish()
            }
        }
    }

    /**
     * Checking isShowing makes repeated true or false values from the two observers harmless.
     */
    private fun setLoading(loading: Boolean) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        when (loading) {
            true -> loadingDialog?.apply {
                if (!isShowing) show()
            }
            false -> loadingDialog?.apply {
                if (isShowing) dismiss()
            }
        }
    }

    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().apply {
            setShowTitle(false)
            setShowDivider(false)
            setFitStatusBar(true)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede setupViewModel, which reads externalUri and redirectUrl.
        KRouter.inject(this)
        setupViewModel()
    }

    override fun onSupportNavigateUp(): Boolean {
        return loginViewModel.handleNavigation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results to whatever handler the host currently holds. Nothing happens if no host
        // or callback exists.
        lifecycleOwner?.activityResultCallback?.invoke(requestCode, resultCode, data)
    }

}
