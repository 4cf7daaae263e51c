/*
 * Loader keyed by String with nullable Boolean results; its only shown member is a lazily built
 * Retrofit client for BlockListApi, taken from the network service.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.cloudmusic.network.INetworkService
import kotlinx.coroutines.CoroutineScope

class BlockListDataSource(scope: CoroutineScope) :
	LiveDataLoader<String, Boolean?>(scope) {
	private val api: BlockListApi by lazy {
		ServiceLocator.get(INetworkService::class.java)
			.apiRetrofit
			.create(BlockListApi::class.java)
	}
}
