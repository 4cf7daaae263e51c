/*
 * Collects URS settings by running a receiver lambda at construction.
 */
package com.netease.live.login.meta

class UrsInitConfig(initializer: UrsInitConfig.() -> Unit) {
    var ursHost: String = ""
    var ursPublicKey: String = ""
    var productPrivateKey: String = ""
    var productName: String = ""

    /**
     * Runs after the empty defaults are set, so the lambda's assignments replace them.
     */
    init {
        initializer()
    }
}
