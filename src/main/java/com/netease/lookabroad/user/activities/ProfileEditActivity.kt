/*
 * Hosts the profile-editing screen. onCreate first copies the session profile and the intent's
 * jump meta into ProfileEditViewModel, then adds either a single fragment or a navigation host,
 * depending on that meta. It observes the view models' LiveData (save and upload loading, back
 * events, update results, and upload key and url) and sends each to a small handler. A picked
 * image comes back through onActivityResult and goes to UploadViewModel; its resulting key and url
 * then flow into ProfileEditViewModel as the new avatar. A successful update posts a profile event
 * and finishes, while a back event navigates up, asks for confirmation, or finishes.
 */
package com.netease.lookabroad.user.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.iaws.AwsSuccessKey
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.image.browser.strategy.ImageItem
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.base.ViewBindingActivity
import com.netease.lookabroad.appcommon.navigator.FixNavHostFragment
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.ProfileStringEvents
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.privateMsg.meta.ProfileEditJumpMeta
import com.netease.lookabroad.user.AccountStrings
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.StringResourceIds
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.binding.FragmentContainerBaseBinding
import com.netease.lookabroad.user.dialog.LoadingDialog
import com.netease.lookabroad.user.dialog.PrivacyConfirmDialog
import com.netease.lookabroad.user.vm.LoginViewModel
import com.netease.lookabroad.user.vm.ProfileEditViewModel
import com.netease.lookabroad.user.vm.UploadViewModel

class ProfileEditActivity : ViewBindingActivity<FragmentContainerBaseBinding>() {

    /**
     * onConfirm is the one finish path; handleBackEvent either shows this dialog or calls
     * onConfirm directly to finish without asking.
     */
    private val exitDialog by lazy {
        PrivacyConfirmDialog(this)
            .apply {
                onConfirm = {
                    finish()
                }
            }
    }

    /**
     * Created on the first setLoading call and shared by both save and upload loading, so
     * whichever source emitted last decides whether it shows.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * All three are scoped to this activity through ViewModelProvider(this), so they survive
     * configuration changes and keep the loaded profile and navController.
     */
    private val uploadViewModel by lazy { ViewModelProvider(this).get(UploadViewModel::class.java) }
    private val loginViewModel by lazy { ViewModelProvider(this).get(LoginViewModel::class.java) }
    private val profileEditViewModel by lazy { ViewModelProvider(this).get(ProfileEditViewModel::class.java) }

    override fun getLayoutId(): Int = LayoutIds.profileEdit

    /**
     * Makes the title bar blend into the content: no divider, a transparent status bar with dark
     * icons, and a fully transparent background.
     */
    override fun createImmersiveCallback(): ActivityTitleBar =
        super.createImmersiveCallback().apply {
            setDividerVisible(false)
            setTransparentStatusBar(true)
            setLightStatusBar(true)
            setBackgroundAlpha(0)
        }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 10014 with RESULT_OK are handled; every other result stops
        // after the super call.
        if (requestCode == 10014 && resultCode == Activity.RESULT_OK) {
            // A missing extra or one of another type becomes an empty list through as? and
            // orEmpty(), so that case returns early instead of failing.
            val item = (data?.getSerializableExtra(("res_data")) as? ArrayList<ImageItem>).orEmpty()
            if (item.isEmpty()) {
                return
            }
            // Only the first picked image is uploaded; if two are returned, item[1] is ignored.
            val uri = Uri.parse(item[0].url)
            uploadViewModel.uploadUri(uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setupFragment, which reads jumpMeta to pick the start fragment.
        loadJumpMeta(intent)
        profileEditViewModel.saveEnabled.observe(this, ::onSaveLoadingChanged)
        uploadViewModel.loading.observe(this, ::onUploadLoadingChanged)
        profileEditViewModel.eventTrigger.observe(this, ::handleBackEvent)
        profileEditViewModel.profileUpdateSource.mediator.observe(this, object : ResourceObserver<Profile, Boolean>() {
            override fun onError(status: StatusResult<Profile, Boolean>?) {
                ToastHelper.show(status?.message, true)
            }

            override fun onSuccess(status: StatusResult<Profile, Boolean>?) {
                val profile = status?.data
                val updateStatus = status?.data ?: false
                // Logs the result data as JSON with updateStatus before acting on it.
                BiLog.logValues("profileUpdate", "profileUpdate", "profile", JSON.toJSONString(profile), "updateStatus", updateStatus)
                if (updateStatus) {
                    // Posts an empty-payload profile event before finishing so listeners can
                    // refresh.
                    ServiceLocator.get<IEventCenter>()
                        .of(ProfileStringEvents::class.java)
                        .update()
                        .post("")
                    finish()
                } else {
                    // Falls back to the generic save error string when the server message is null
                    // or empty.
                    val message = status?.message.let {
                        if (it.isNullOrEmpty()) AppContext.get().getString(AccountStrings.saveErrorMessage)
                        else it
                    }
                    ToastHelper.show(message, true)
                }
            }
        })
        uploadViewModel.key.observe(this, ::handleUploadSuccess)
        uploadViewModel.url.observe(this, ::handleAvatarUri)
        // On a fresh start the fragment is added here; after recreation the fragment manager
        // restores it, so only the navController is re-wired from the NavHostFragment found by its
        // tag, and nothing is wired if that tag is absent.
        if (savedInstanceState == null) {
            setupFragment()
        } else {
            (supportFragmentManager.findFragmentByTag("NavHostFragment") as? FixNavHostFragment)?.let {
                profileEditViewModel.navController = it.navController
                loginViewModel.navController = it.navController
            }
        }
    }

    private fun setupFragment() {
        val jumpMeta = profileEditViewModel.jumpMeta
        val startDestination = jumpMeta?.startDestination
        if (startDestination != null) {
            // Instantiates the fragment class named by startDestination; this path sets no
            // navController.
            val modContainer = supportFragmentManager.fragmentFactory.instantiate(classLoader, startDestination)
            supportFragmentManager.beginTransaction()
                .add(ViewResourceIds.fragmentContainer, modContainer, "ProfileEditFragment")
                .commit()
        } else {
            // commitNow, not commit, so that navHostFragment.navController is usable on the next
            // line.
            val navHostFragment = FixNavHostFragment.create(StringResourceIds.profileEditGraph)
            supportFragmentManager.beginTransaction()
                .add(ViewResourceIds.fragmentContainer, navHostFragment, "NavHostFragment")
                .commitNow()

            val navController = navHostFragment.navController
            // Both view models share one controller, so navigation from either acts on the same
            // back stack.
            profileEditViewModel.navController = navController
            loginViewModel.navController = navHostFragment.navController
        }
    }

    private fun onSaveLoadingChanged(loading: Boolean) {
        setLoading(loading)
    }

    private fun onUploadLoadingChanged(loading: Boolean) {
        setLoading(loading)
    }

    /**
     * The argument is ignored; only the event's arrival matters.
     */
    private fun handleBackEvent(any: Any?) {
        val jumpMeta = profileEditViewModel.jumpMeta
        // backAndFinish skips both the back stack and the dirty check and finishes at once.
        if (jumpMeta?.backAndFinish == true) {
            exitDialog.onConfirm?.invoke()
        } else {
            // navigateUp returns false once there is nothing left to pop; only then does the
            // activity consider leaving, asking first if edits are unsaved.
            if (!profileEditViewModel.navController.navigateUp()) {
                if (profileEditViewModel.isProfileDirty) {
                    exitDialog.show()
                } else {
                    exitDialog.onConfirm?.invoke()
                }
            }
        }
    }

    private fun handleUploadSuccess(success: AwsSuccessKey) {
        profileEditViewModel.setAvatar(success)
    }

    private fun handleAvatarUri(value: String) {
        val uri = Uri.parse(value)
        profileEditViewModel.setAvatarUrl(uri)
    }

    /**
     * Passes loadProfile a copy() of the session profile, not the session object; with no current
     * profile nothing is loaded, and jumpMeta becomes null when the extra is missing or of another
     * type.
     */
    private fun loadJumpMeta(intent: Intent?) {
        val profile = Session2.currentProfile()
        profile?.copy()?.apply { profileEditViewModel.loadProfile(this) }
        profileEditViewModel.jumpMeta = (intent?.getSerializableExtra("profileJumpMeta") as? ProfileEditJumpMeta)
    }

    /**
     * Showing only when hidden and dismissing only when shown makes repeated identical values
     * no-ops.
     */
    private fun setLoading(loading: Boolean) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        // The local val allows a smart cast of the mutable property.
        val loadingDialog = loadingDialog
        if (loading) {
            if (loadingDialog != null && !loadingDialog.isShowing) {
                loadingDialog.show()
            }
        } else {
            if (loadingDialog != null && loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
    }
}
