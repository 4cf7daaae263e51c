/*
 * Holds the URS login settings, empty by default and filled by the lambda given to the
 * constructor, with alternate names for the same fields.
 */
package com.netease.cloudmusic.live.login

class LoginConfig(initilaztion: LoginConfig.() -> Unit) {
    var ursServerPublicKey = ""
    var ursClientPrivateKey = ""
    var product = ""
    var host = ""

    /** The product name the login SDK knows this app by. */
    val productName: String get() = product

    fun ursProduct(): String = product

    fun setUrsHost(value: String) {
        host = value
    }

    fun setUrsPublicKey(value: String) {
        ursServerPublicKey = value
    }

    fun setProductPrivateKey(value: String) {
        ursClientPrivateKey = value
    }

    fun setProductName(value: String) {
        product = value
    }

    /**
     * This block sits after the property initializers, so the lambda's assignments are not reset
     * to empty strings.
     */
    init {
        initilaztion()
    }
}
