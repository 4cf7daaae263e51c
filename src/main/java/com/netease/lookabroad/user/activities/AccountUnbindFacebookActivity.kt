/*
 * Shows a Facebook account's bind info and lets the user unbind it after confirming.
 * KRouter.inject fills bindInfo from the intent before the binding receives it. The unbind button
 * opens a dialog, and its positive action calls the login service. That call reports progress
 * through a callback that toggles a loading dialog and, on a result, posts a flag-change event and
 * shows a toast.
 */
package com.netease.lookabroad.user.activities

import com.netease.lookabroad.user.LayoutIds
import android.os.Bundle
import android.view.View
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.live.login.interfaces.ILiveLogin
import com.netease.live.login.meta.AccountBindInfo
import com.netease.lookabroad.appcommon.base.ViewBindingActivity
import com.netease.lookabroad.appcommon.dialog.DialogFactory
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.live.FlagEvents
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.netease.lookabroad.user.R
import com.netease.lookabroad.user.binding.AccountBindBinding2
import com.netease.lookabroad.user.dialog.LoadingDialog

class AccountUnbindFacebookActivity : ViewBindingActivity<AccountBindBinding2>() {
    /**
     * Resolved when the activity object is constructed, before onCreate.
     */
    private val liveLogin: ILiveLogin = ServiceLocator.getService(ILiveLogin::class.java)

    /**
     * Set by the router injector from the "accountBindInfo" extra, and null if that extra is
     * absent.
     */
    @JvmField
    var bindInfo: AccountBindInfo? = null

    /**
     * One listener for every clickable view in the layout, routed by view id.
     */
    private val clickListener = View.OnClickListener { onViewClicked(it) }

    companion object {
        private fun AccountUnbindFacebookActivity.onViewClicked(v: View) {
            // Start and end tracker calls bracket the whole handling, including ids that match no
            // branch.
            ClickTracker.onClickStart(v)
            when(v.id) {
                R.id.back -> finish()
                R.id.unbind -> {
                    // Unbinding starts only from the dialog's positive button; cancel does nothing
                    // more.
                    DialogFactory.buildDialogFromRes(this,
                            R.string.unbind_facebook_title,
                            R.string.unbind_facebook_message,
                            R.string.unbind_facebook_confirm,
                            R.string.unbind_facebook_cancel,
                            false,
                            onPositiveClick = { unbindFacebook() }).show()
                }
            }
            ClickTracker.onClickEnd(v)
        }
    }

    private fun unbindFacebook() {
        // Each attempt gets its own dialog, which the callback shows while isLoading and dismisses
        // for every other state.
        LoadingDialog(this).let { dialog ->
            liveLogin.overSeaUnbindFacebook(this) {
                if (it.isLoading) dialog.show()
                else dialog.dismiss()
                when {
                    it.isSuccess -> {
                        ToastHelper.showToast(R.string.unbind_facebook_success)
                        // The flag-change event is posted on both success and error. Only success
                        // closes the screen.
                        ServiceLocator.getService(IEventCenter::class.java).of(FlagEvents::class.java).flagChange().post(true)
                        finish()
                    }
                    it.isError -> {
                        ServiceLocator.getService(IEventCenter::class.java).of(FlagEvents::class.java).flagChange().post(true)
                        ToastHelper.showToast(R.string.unbind_facebook_failed, true)
                    }
                }
            }
        }
    }

    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().apply {
            setShowTitle(false)
            setFitStatusBar(true)
            setShowBackIcon(true)
            setBackgroundAlpha(0)

        }
    }

    override fun getLayoutId(): Int {
        return LayoutIds.ACTIVITY_UNBIND_FACEBOOK
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the binding is filled, or bindInfo would still be null.
        KRouter.inject(this)
        binding?.apply {
            setAccountBindInfo(bindInfo)
            setClickHandler(clickListener)
        }
    }



}
