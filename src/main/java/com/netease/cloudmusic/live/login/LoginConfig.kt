package com.netease.cloudmusic.live.login

/**
 * The block runs in init after the defaults are set, so it can override any of the four fields.
 */
class LoginConfig(initilaztion: LoginConfig.() -> Unit) {
    var ursServerPublicKey = ""
    var ursClientPrivateKey = ""
    var product = ""
    var host = ""

    init {
        initilaztion()
    }
}
