/*
 * Runs BackpackDataSource in the given coroutine scope and exposes the panel load as LiveData
 * built by sourceLiveData, creating the data source only on first use.
 */
package com.netease.lookabroad.gift.backpack.data

import com.netease.cloudmusic.common.fragment.scope.CoroutineScopeHolder
import com.netease.cloudmusic.common.fragment.sourceLiveData
import kotlinx.coroutines.CoroutineScope

class BackpackRepo(scope: CoroutineScope) : CoroutineScopeHolder(scope) {
    private val dataSourceLazy = lazy { BackpackDataSource() }

    private fun getDataSource() = dataSourceLazy.value

    fun loadBackpackPanel(
        liveType: Int,
        liveId: Long
    ) = sourceLiveData(server = {
        getDataSource().loadBackpackPanel(liveType, liveId)
    })

}
