/*
 * Hosts a routed page as a dialog: the activity shows with no title bar over a transparent window.
 * It reads routeUrl after KRouter.inject and routes to it, and finishes at once when routeUrl is
 * null or empty.
 */
package com.netease.lookabroad.appcommon.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.netease.lookabroad.appcommon.AppResourceLayouts
import com.netease.lookabroad.appcommon.AttrIds
import com.netease.lookabroad.appcommon.base.ActivityBase
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar

class DialogActivity : ActivityBase() {
    @JvmField
    var routeUrl: String? = null

    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().apply {
            setTransparentStatusBar(true)
            setShowTitleBar(false)
            setWindowBackground(ColorDrawable(0))
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, AttrIds.anim_dialog_out)
    }

    override fun onBackPressed() {
        // Back presses are ignored.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResourceLayouts.activityDialog)
        KRouter.inject(this)
        if (routeUrl.isNullOrEmpty()) {
            finish()
        } else {
            // routeUrl is a mutable field, so it can't be smart-cast after the check, and the
            // elvis only satisfies the compiler.
            KRouter.routeInternal(this, routeUrl ?: "")
        }
    }

    companion object
}
