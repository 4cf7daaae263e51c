/*
 * Starts Facebook login from the given activity and turns the SDK outcome into a status result for
 * the next step. It registers innerCb on the shared callback manager, installs a one-shot
 * forwarder as facebookResult, and then opens FacebookTransparentActivity. That activity's
 * onActivityResult hands the data to the forwarder, which feeds the callback manager, which in
 * turn reaches innerCb. Both must be in place before startActivity, or the result has nowhere to
 * go.
 */
package com.netease.live.login.abroad.facebook

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.live.login.oversea.core.service.FacebookLoginService
import com.netease.live.login.abroad.interfaces.LoginCallback
import pipeline.process.BaseLoginFlow
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.abroad.activity.FacebookTransparentActivity
import com.netease.live.login.interfaces.ActivityResultListener
import kotlinx.coroutines.CoroutineScope

class FacebookTokenTask(scope: CoroutineScope) :
    BaseLoginFlow<FragmentActivity, StatusResult<String, LoginResult>>(scope) {

    override fun execute(
        param: FragmentActivity,
        innerCallback: LoginCallback<StatusResult<String, LoginResult>>
    ) {
        val innerCb = object : FacebookCallback<LoginResult> {
            override fun onSuccess(data: LoginResult) {
                innerCallback.onResult(StatusResult.success("", data))
            }

            override fun onCancel() {
                // A cancelled login is reported as an error status with no throwable or message.
                innerCallback.onResult(StatusResult.error(""))
            }

            override fun onError(error: FacebookException) {
                error?.printStackTrace()
                innerCallback.onResult(
                    StatusResult.error(
                        "",
                        null,
                        error,
                        message = error?.message
                    )
                )
            }
        }
        val service = ServiceLocator.get(FacebookLoginService::class.java)
        // Unregisters the callback manager from LoginManager once the calling activity is
        // destroyed.
        val activityObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                    LoginManager
                        .getInstance()
                        .unregisterCallback(service.callbackManager)
            }
        }
        param.lifecycle.removeObserver(activityObserver)
        param.lifecycle.addObserver(activityObserver)

        LoginManager
            .getInstance()
            .registerCallback(service.callbackManager, innerCb)
        service.facebookResult = object : ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                service.callbackManager.onActivityResult(requestCode, resultCode, data)
                // Cleared after one delivery, so later results from the transparent activity are
                // dropped until another login installs a forwarder.
                service.facebookResult = null
            }
        }
        param.startActivity(Intent(param, FacebookTransparentActivity::class.java))
    }
}
