/*
 * Hosts the Facebook login dialog. onCreate starts login for the public_profile permission, and
 * the activity result goes to the listener held on FacebookLoginService before the activity closes
 * itself.
 */
package com.netease.live.login.abroad.activity

import android.content.Intent
import android.os.Bundle
import app.live.login.oversea.core.service.FacebookLoginService
import com.facebook.login.LoginManager
import com.netease.cloudmusic.base.ui.activity.BaseActivity2
import com.netease.cloudmusic.common.ServiceLocator

class FacebookTransparentActivity : BaseActivity2(0) {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val service = ServiceLocator.get(FacebookLoginService::class.java)
        // facebookResult may be null, and then the result is dropped.
        service.facebookResult?.onActivityResult(requestCode, resultCode, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoginManager.getInstance().logIn(this, listOf("public_profile"))
    }
}
