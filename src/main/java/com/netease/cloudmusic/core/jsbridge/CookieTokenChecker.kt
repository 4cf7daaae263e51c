/*
 * Accepts a token only if it equals the Md5Util digest of the first MUSIC_U or MUSIC_A cookie
 * value; debuggable builds accept every token.
 */
@file:JvmName("CookieTokenChecker")

package com.netease.cloudmusic.core.jsbridge

import android.text.TextUtils
import com.netease.cloudmusic.network.NetworkFacade
import com.netease.cloudmusic.utils.AppUtils
import com.netease.loginapi.util.Md5Util

fun verifyCookieToken(token: String): Boolean {
    if (AppUtils.isDebuggable()) return true
    if (!TextUtils.isEmpty(token)) {
        val networkFacade = NetworkFacade.getInstance()
        val cookies = networkFacade.getCookieStore().getAllCookies()
        // Only the first cookie with either name is compared, and the loop returns at once on that
        // cookie.
        for(cookie in cookies) {
            if(cookie.name == "MUSIC_U" || cookie.name == "MUSIC_A"){
                // 比较 cookie 值的摘要与传入的 token
                return Md5Util.md5(cookie.value.toByteArray()) == token
            }
        }
    }
    // Reached for an empty token or when neither cookie is in the store.
    return false
}
