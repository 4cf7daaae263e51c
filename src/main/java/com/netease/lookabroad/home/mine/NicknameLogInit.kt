/*
 * Supplies a log params callback that puts target_ext = nickname into the map it receives.
 */
package com.netease.lookabroad.home.mine

internal object NicknameLogInit : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(params: MutableMap<String, Any?>) {
        params.addTargetExt()
    }

    private fun MutableMap<String, Any?>.addTargetExt() {
        put("target_ext", "nickname")
    }
}
