package app.live.login.oversea.core.service

import com.facebook.CallbackManager
import com.netease.live.login.interfaces.ActivityResultListener

/**
 * Holds the Facebook callback manager and the listener the transparent login activity hands
 * its activity result to.
 */
interface FacebookLoginService {
    val callbackManager: CallbackManager

    var facebookResult: ActivityResultListener?
}
