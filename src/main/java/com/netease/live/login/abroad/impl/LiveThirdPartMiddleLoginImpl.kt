/*
 * Holds a Facebook CallbackManager created once per instance and a settable activity-result
 * listener.
 */
package com.netease.live.login.abroad.impl

import com.facebook.CallbackManager
import com.netease.cloudmusic.INoProguard
import com.netease.live.login.interfaces.ActivityResultListener
import app.live.login.oversea.core.service.FacebookLoginService

class LiveThirdPartMiddleLoginImpl : FacebookLoginService, INoProguard {
    override val callbackManager: CallbackManager = CallbackManager.Factory.create()

    /**
     * Starts null until something assigns a listener.
     */
    override var facebookResult: ActivityResultListener? = null
}
