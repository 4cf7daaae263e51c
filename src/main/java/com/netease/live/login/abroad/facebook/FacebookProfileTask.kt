/*
 * Fills in the Facebook avatar URL for a user who still needs initialising, as the last step of a
 * login chain. execute passes its input through untouched unless the user is present and needInit
 * is set. In that case fetchProfile reuses the access token from the earlier FacebookTokenTask
 * result and asks the Graph API for the current user's picture.
 */
package com.netease.live.login.abroad.facebook

import androidx.core.os.bundleOf
import com.netease.live.login.abroad.interfaces.LoginCallback
import pipeline.process.BaseLoginFlow
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginResult
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.MiddleLoginUser
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class FacebookProfileTask(scope: CoroutineScope) :
    BaseLoginFlow<StatusResult<String, MiddleLoginUser>, StatusResult<String, MiddleLoginUser>>(
        scope
    ) {
    private fun fetchProfile(
        param: StatusResult<String, MiddleLoginUser>,
        callback: LoginCallback<StatusResult<String, MiddleLoginUser>>
    ) {
        val result = getExtras()
        val facebookToken = (result?.resultOf(FacebookTokenTask::class.java)?.data as LoginResult?)
        // Without an earlier Facebook login result there is no token to query with, so the user
        // goes on without an avatar.
        if (facebookToken == null) {
            callback.onResult(param)
            return
        }
        val request = GraphRequest.newMeRequest(
            facebookToken.accessToken,
            object : GraphRequest.GraphJSONObjectCallback {
                override fun onCompleted(obj: JSONObject?, response: GraphResponse?) {
                    val picture = obj?.optJSONObject("picture")
                    val data = picture?.optJSONObject("data")
                    // A missing picture or data object leaves url null, and that null then
                    // overwrites avatarUrl instead of leaving it as it was.
                    val url = data?.optString("url")
                    param.data?.threePartyProfile?.avatarUrl = url
                    callback.onResult(param)
                }
            }
        )
        // Requests the picture at 800 by 800.
        val params = bundleOf(
            "fields" to "picture.width(800).height(800)",
            "width" to 800,
            "height" to 800
        )
        request.parameters = params
        request.executeAsync()
    }

    override fun execute(
        param: StatusResult<String, MiddleLoginUser>,
        innerCallback: LoginCallback<StatusResult<String, MiddleLoginUser>>
    ) {
        val user = param.data
        if (user == null) {
            innerCallback.onResult(param)
        } else {
            if (user.needInit) {
                fetchProfile(param, innerCallback)
            }else{
                innerCallback.onResult(param)
            }
        }
    }
}
