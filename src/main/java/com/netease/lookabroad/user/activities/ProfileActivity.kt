/*
 * Shows a user's profile by adding ProfileInnerFragment to the container with the user id as its
 * argument. Fields injected by the router are preferred, but this activity reads the intent itself
 * because onCreate never calls KRouter.inject.
 */
package com.netease.lookabroad.user.activities

import android.os.Bundle
import androidx.core.os.bundleOf
import com.netease.lookabroad.appcommon.base.ViewBindingActivity
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.netease.lookabroad.user.R
import com.netease.lookabroad.user.binding.FragmentContainerBinding3
import com.netease.lookabroad.user.fragment.ProfileInnerFragment

class ProfileActivity : ViewBindingActivity<FragmentContainerBinding3>() {
    @JvmField
    var userId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_profile
    }

    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().apply {
            setShowTitle(false)
            setFitStatusBar(true)
            setShowBackIcon(false)
            setBackgroundAlpha(0)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses userId if something set it before onCreate, otherwise the same "userId" extra the
        // injector reads. Both may give null.
        val id = userId ?: intent?.getStringExtra("userId")
        // commitNow adds the fragment synchronously, so it exists once onCreate returns. A
        // recreated screen already has its restored fragment.
        if (savedInstanceState == null) {
            // The id is passed even when null, so the fragment must handle a missing "userId".
            supportFragmentManager.beginTransaction()
                .add(R.id.container, ProfileInnerFragment::class.java, bundleOf("userId" to id))
                .commitNow()
        }
    }


}
