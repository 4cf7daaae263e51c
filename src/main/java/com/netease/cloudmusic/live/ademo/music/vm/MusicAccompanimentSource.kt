/*
 * Data source tied to a coroutine scope that lazily creates a MusicApi client when first used; it
 * declares no loading methods of its own.
 */
package com.netease.cloudmusic.live.ademo.music.vm

import com.netease.cloudmusic.core.datasource.ScopeDataSource
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class MusicAccompanimentSource(
        scope: CoroutineScope,
) : ScopeDataSource(scope) {
    private val api by lazy { ServiceFactory.instance.retrofit.create(MusicApi::class.java) }

}
