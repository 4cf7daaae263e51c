/*
 * Full-screen activity without a toolbar that shows an end reason and title read from its intent,
 * and closes when the icon is tapped.
 */
package com.netease.cloudmusic.live.demo.end

import android.os.Bundle
import android.view.LayoutInflater
import com.netease.cloudmusic.live.demo.databinding.LiveUserInfoBinding
import com.netease.lookabroad.appcommon.base.ActivityBase
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar

class ForbidEndActivity : ActivityBase() {
    /**
     * Kept as a plain Java field so injection code can assign it directly; it stays empty until
     * injection runs.
     */
    @JvmField
    var endTitle: String? = ""
    @JvmField
    var endReason: String? = ""

    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().apply {
            setShowToolbar(false)
            setImmersive(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the binding block, which reads the injected fields; endReason is passed
        // as the title and endTitle as the subtitle.
        KRouter.inject(this)
        LiveUserInfoBinding.inflate(LayoutInflater.from(this)).apply {
            setContentView(root)
            icon.setOnClickListener { finish() }
            setTitle(endReason)
            setSubtitle(endTitle)
        }
    }
}
