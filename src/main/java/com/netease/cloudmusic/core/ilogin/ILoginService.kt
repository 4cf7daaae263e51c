/*
 * Declares the login contract: check, start or end a login, read basic user info, and install the
 * user-info source and the logout handler.
 */
package com.netease.cloudmusic.core.ilogin

import android.content.Context
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.module.jsbridge.meta.BaseUserInfo

interface ILoginService : INoProguard {
    fun getBaseUserInfo(): BaseUserInfo
    fun logout(context: Context)
    fun login()
    fun isLogin(): Boolean
    fun setIUserInfo(iUserInfo: IUserInfo)
    fun setLogout(logout: (Context) -> Unit)
}
