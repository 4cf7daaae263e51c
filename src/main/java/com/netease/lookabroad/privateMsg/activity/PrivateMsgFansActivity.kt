/*
 * Configures shared state and the window for the fans page layout. On each creation it sets
 * topVisibleLive to true and visibleLive to false on the activity's ExtendViewModel. It also hides
 * the title bar and uses a transparent status bar with dark status icons.
 */
package com.netease.lookabroad.privateMsg.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.netease.lookabroad.appcommon.base.ViewBindingActivity
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.binding.FragmentContainerBinding2

class PrivateMsgFansActivity : ViewBindingActivity<FragmentContainerBinding2>() {

    private val viewModel: ExtendViewModel by lazy {
        ViewModelProvider(this).get(ExtendViewModel::class.java)
    }

    override fun getLayoutId(): Int = LayoutIds.mineFansActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These run on every creation, including recreation, so they override whatever the
        // retained ViewModel held.
        viewModel.topVisibleLive.value = true
        viewModel.visibleLive.value = false
    }

    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().apply {
            this.setShowTitleBar(false)
            this.setTransparentStatusBar(true)
            this.setStatusBarDarkFont(true)
            this.setNavigationBarColor(0)
        }
    }
}
