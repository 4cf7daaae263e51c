/*
 * Bottom dialog offering other ways to log in. It inflates a fixed layout and hands its content to
 * a LoginDialogFragment, which is registered in onCreate. The BILogPage annotation tags the page
 * with the path page_other_login.
 */
package com.netease.lookabroad.user.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.lookabroad.user.R

@BILogPage(path = "page_other_login")
class LoginThirdPartyDialog : CommonDialogFragment() {

    override fun getDialogConfig(): DialogConfig {
        return super.getDialogConfig().apply {
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login_bottom_third_party, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before the content view is created, so the LoginDialogFragment is
        // registered before any view exists.
        setContentFragment(LoginDialogFragment())
    }
}
