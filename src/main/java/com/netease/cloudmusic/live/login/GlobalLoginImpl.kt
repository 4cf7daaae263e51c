/*
 * Implements ILogin on the NetEase login SDK. loginInit points NEConfig at the configured host,
 * then creates the API from the config's product and key pair. generateLoginer returns a new
 * LoginerImpl on every call, carrying the caller's three callbacks.
 */
package com.netease.cloudmusic.live.login

import android.app.Application
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.live.login.meta.LoginUser
import com.netease.loginapi.NEConfig
import com.netease.loginapi.NELoginAPIFactory
import kotlinx.coroutines.CoroutineScope

class GlobalLoginImpl(val config: LoginConfig) : ILogin {

    override fun loginInit(application: Application) {
        NEConfig.setHost(config.host)
        NELoginAPIFactory.createAPI(
            application,
            NEConfig.NEConfigBuilder()
                .product(config.product)
                .ursServerPublicKey(config.ursServerPublicKey)
                .ursClientPrivateKey(config.ursClientPrivateKey)
                .build()
        )
    }

    override fun generateLoginer(
        scope: CoroutineScope,
        loginCallback: ((StatusResult<String, LoginUser>) -> Unit)?,
        smsCodeVerifyCallback: ((Boolean, Int) -> Unit)?,
        smsRequireCallback: ((Boolean, Int) -> Unit)?
    ): LoginMarker {
        // The callbacks are set before the loginer is returned because LoginerImpl copies them
        // into its controller on first lazy access. "this." is needed where the parameter names
        // shadow the properties.
        return LoginerImpl(scope, config).apply {
            resultCallback = loginCallback
            this.smsCodeVerifyCallback = smsCodeVerifyCallback
            this.smsRequireCallback = smsRequireCallback
        }
    }

}
