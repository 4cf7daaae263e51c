/*
 * Shows private messages as a rounded bottom panel over a live room page. onCreate first reads a
 * PrivateMsgJumpMeta from the launch extras into jumpMeta and the shared ExtendViewModel. It then
 * sizes and styles the panel, and only after that picks the fragment, because initFragment
 * branches on jumpMeta.startDestination. The same jumpMeta also feeds the page statistics in
 * getStatParams.
 */
package com.netease.lookabroad.privateMsg.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.shape.Corner
import com.netease.cloudmusic.shape.Solid
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.appcommon.base.ViewBindingActivity
import com.netease.lookabroad.appcommon.navigator.FixNavHostFragment
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.netease.lookabroad.privateMsg.meta.PrivateMsgJumpMeta
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.user.ColorRes2
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.StringResourceIds
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.binding.BaseFragmentFrameBinding

@BILogPage(path = "page_liveroom")
class ChatRoomPrivateMsgHomeActivity: ViewBindingActivity<BaseFragmentFrameBinding>() {
    /**
     * The apply block runs once per activity instance, on first access in handleIntent, so after a
     * recreation the retained ViewModel gets these five values set again.
     */
    private val viewModel : ExtendViewModel by lazy {
        ViewModelProvider(this).get(ExtendViewModel::class.java).apply {
            this.topVisibleLive.value = false
            this.visibleLive.value = true
            this.hasMoreLive.value = true
            this.emptyLive.value = false
            this.refreshingLive.value = false
        }
    }

    private var jumpMeta : PrivateMsgJumpMeta? = null

    override fun getLayoutId(): Int = LayoutIds.allPrivateMsgActivity


    /**
     * With no startDestination, a navigation host built from StringResourceIds.chatRoomPrivateMsg
     * is added and its controller is stored in the ViewModel. Otherwise the named fragment class
     * is created directly with jumpMeta as its argument, and navController is left as it was.
     * commitNow attaches the fragment before its controller is read.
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

    private fun handleIntent(intent : Bundle?){
        this.jumpMeta = (intent?.getSerializable("privateMsgJumpMeta") as? PrivateMsgJumpMeta)
        // Copies three jumpMeta fields into the ViewModel under its own property names. They fall
        // back to false, false and 0 when the extra is missing or is not a PrivateMsgJumpMeta.
        viewModel.loading = this.jumpMeta?.backAndFinish ?: false
        viewModel.paused = this.jumpMeta?.isMeAnchor ?: false
        viewModel.lastFollowTime = this.jumpMeta?.curRoomNo ?: 0L
    }

    /**
     * Without jumpMeta, the anchor id becomes an empty string, live and room ids become 0,
     * live_type becomes 2 and target_ext becomes false; anchorId fills both s_cid and anchor_id.
     */
    override fun getStatParams(): Map<String, Any> {
        return mapOf(
            "s_ctype" to "user",
            "s_cid" to (this.jumpMeta?.anchorId ?: ""),
            "anchor_id" to (this.jumpMeta?.anchorId ?: ""),
            "live_id" to (jumpMeta?.liveId ?: 0L),
            "live_type" to (this.jumpMeta?.liveType ?: 2),
            "liveroom_id" to (jumpMeta?.curRoomNo ?: 0L),
            "target_ext" to (jumpMeta?.isMeAnchor ?: false)
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent?.extras)
        binding?.apply {
            close.setOnClickListener(::onCloseClicked)
            fragmentContent.background = Solid.factory.solid(resources.getColor(ColorRes2.panelBackground))
                .withCorner(Corner.factory.fourCorners(20f, 20f, 0f, 0f)).build()
            fragmentContent.apply {
                val lp = layoutParams
                // The integer division runs first, so a 2000 px screen gives 2000 / 3 = 666, times
                // 2 = 1332.
                lp.height = ScreenUtils.getScreenHeight(this@ChatRoomPrivateMsgHomeActivity) / 3 * 2
                layoutParams = lp
            }
        }

        // A null bundle means a fresh start, so the fragment is added. On recreation the fragment
        // manager restores fragments itself, and only the "PrivateMsgFragment" nav host is looked
        // up to reconnect navController.
        if (savedInstanceState == null) {
            initFragment()
        } else {
            (supportFragmentManager.findFragmentByTag("PrivateMsgFragment") as? FixNavHostFragment)?.let {
                viewModel.navController = it.getNavController()
            }
        }
    }

    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().apply {
            this.setShowTitleBar(false)
            this.setTransparentStatusBar(true)
            this.setStatusBarDarkFont(false)
            this.setNavigationBarColor(Color.BLACK)
            this.setWindowBackground(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private inline fun onCloseClicked(v: View) {
        ClickTracker.beforeClick(v)
        finish()
        ClickTracker.afterClick(v)
    }
}
