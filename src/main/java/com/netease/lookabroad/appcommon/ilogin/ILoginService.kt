/*
 * Login contract: it reports login state, logs in with a Profile, optionally flagged as
 * registration, and logs out using a Context.
 */
package com.netease.lookabroad.appcommon.ilogin

import android.content.Context
import com.netease.cloudmusic.INoProguard
import com.netease.lookabroad.appcommon.profile.Profile

interface ILoginService : INoProguard {

    fun inLogin(): Boolean

    fun login(profile: Profile)

    fun login(profile: Profile, register: Boolean)

    fun logout(context: Context)
}
