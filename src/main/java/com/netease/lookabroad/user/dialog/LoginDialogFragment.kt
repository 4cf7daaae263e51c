/*
 * Page delegate for the login dialog. setViews binds the layout to the hosting fragment's
 * lifecycle, registers click tracking on the login button, and makes this object the layout's
 * click handler. onClick then starts Facebook login through an activity-scoped LoginViewModel and
 * dismisses the host dialog.
 */
package com.netease.lookabroad.user.dialog

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.common.framework2.base.page.PageDelegate
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.binding.FaceBookLayoutBinding
import com.netease.lookabroad.user.vm.LoginViewModel

class LoginDialogFragment : PageDelegate<FaceBookLayoutBinding>(
    "main",
    LoginViewModel::class.java,
    LayoutIds.dialogLogin
), View.OnClickListener {

    override fun setViews(rootView: View, binding: ViewDataBinding?) {
        super.setViews(rootView, binding)
        binding?.run {
            // This return leaves setViews entirely, because run is inline. A binding of any other
            // type skips all setup.
            if (this !is FaceBookLayoutBinding) return
            setupFacebookLogin()
            lifecycleOwner = fragment
            clickHandler = this@LoginDialogFragment
        }
    }

    private fun FaceBookLayoutBinding.setupFacebookLogin() {
        // Tags the login button with its element id, position 3 and a target_ext of "facebook", so
        // its clicks are tracked.
        BiLog.bind(loginLayout.button)
            .setName("facebookLogin")
            .setElementId("btn_login")
            .enableClick()
            .put("target_ext", "facebook")
            .setPosition(3)
    }

    /**
     * Scoped to the activity rather than the fragment. Login state lives in the same instance that
     * the activity and its other fragments get, and it outlives this dialog.
     */
    private val loginViewModel by lazy {
        ViewModelProvider(fragment.requireActivity()).get(LoginViewModel::class.java)
    }

    override fun onClick(v: View) {
        ClickTracker.onClickStart(v)
        when (v.id) {
            ViewResourceIds.facebookLoginButton -> {
                // Login is started before the dismiss. The safe cast leaves the host open if it is
                // not a CommonDialogFragment.
                loginViewModel.loginWithFacebook(fragment)
                (fragment as? CommonDialogFragment)?.dismiss()
            }
        }
        ClickTracker.onClickEnd(v)
    }
}
