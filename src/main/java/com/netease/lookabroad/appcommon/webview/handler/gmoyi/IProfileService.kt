/*
 * Declares a single accessor that yields a ProfileHandler.ProfileStub.
 */
package com.netease.lookabroad.appcommon.webview.handler.gmoyi

import com.netease.cloudmusic.INoProguard

interface IProfileService : INoProguard {
    fun profile(): ProfileHandler.ProfileStub
}
