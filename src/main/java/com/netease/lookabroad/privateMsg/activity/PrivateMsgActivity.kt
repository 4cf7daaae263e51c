/*
 * Hosts private messages full screen. It reads a PrivateMsgJumpMeta from the launch extras, copies
 * parts of it into the shared ExtendViewModel and then adds either a navigation host or the
 * fragment class named by startDestination. Unlike the chat room panel, it leaves the ViewModel's
 * live values untouched and also handles new intents while already running.
 */
package com.netease.lookabroad.privateMsg.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.netease.lookabroad.appcommon.base.ViewBindingActivity
import com.netease.lookabroad.appcommon.navigator.FixNavHostFragment
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.netease.lookabroad.privateMsg.meta.PrivateMsgJumpMeta
import com.netease.lookabroad.privateMsg.session.structure.SessionManager
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.StringResourceIds
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.binding.BaseFragmentFrameBinding

class PrivateMsgActivity: ViewBindingActivity<BaseFragmentFrameBinding>() {
    private val viewModel : ExtendViewModel by lazy {
        ViewModelProvider(this).get(ExtendViewModel::class.java)
    }

    private var jumpMeta : PrivateMsgJumpMeta? = null

    // Filled from the "finish" intent extra by the router's autowiring
    @JvmField
    var shouldFinish : Boolean = false

    override fun getLayoutId(): Int = LayoutIds.allPrivateMsgActivity

    /**
     * The nav host gets the tag "PrivateMsgFragment" and supplies navController, while a named
     * fragment gets the tag "PrivateMsgDetailFragment" and jumpMeta as its argument.
     */
    private fun initFragment(){
        val startDestination = jumpMeta?.startDestination
        if(startDestination == null){
            val f = FixNavHostFragment.create(StringResourceIds.chatRoomPrivateMsg)
            supportFragmentManager.beginTransaction().add(ViewResourceIds.fragment_container, f, "PrivateMsgFragment").commitNow()
            viewModel.navController = f.getNavController()
        }else{
            val f = supportFragmentManager.fragmentFactory.instantiate(classLoader,startDestination).apply {
                arguments = bundleOf("privateMsgJumpMeta" to jumpMeta)
            }
            supportFragmentManager.beginTransaction().add(ViewResourceIds.fragment_container, f, "PrivateMsgDetailFragment").commitNow()
        }
    }

    /**
     * jumpMeta is replaced on every call, so a later intent without the extra clears it and resets
     * the three ViewModel fields to false, false and 0.
     */
    private fun handleIntent(intent : Bundle?){
        this.jumpMeta = (intent?.getSerializable("privateMsgJumpMeta") as? PrivateMsgJumpMeta)
        viewModel.loading = this.jumpMeta?.backAndFinish ?: false
        viewModel.paused = this.jumpMeta?.isMeAnchor ?: false
        viewModel.lastFollowTime = this.jumpMeta?.curRoomNo ?: 0L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent?.extras)
        // Touches the SessionManager singleton so it gets initialized
        val manager = SessionManager
        // Restored fragments are not added again; only the nav host is looked up to rewire
        // navController.
        if (savedInstanceState == null) {
            initFragment()
        } else {
            (supportFragmentManager.findFragmentByTag("PrivateMsgFragment") as? FixNavHostFragment)?.let {
                viewModel.navController = it.getNavController()
            }
        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new extras are read before initFragment, which adds a further fragment to the
        // container with add rather than replacing the one already there.
        handleIntent(intent?.extras)
        initFragment()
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
