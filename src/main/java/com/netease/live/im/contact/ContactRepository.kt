/*
 * Routes contact loading to two lazily built sources that share the injected coroutine scope.
 * Request lists go to MiddleContactDataSource and counted loads go to NimContactDataSource.
 */
package com.netease.live.im.contact

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.im.manager.ContactLoader
import com.netease.live.im.manager.ContactMapper
import kotlinx.coroutines.CoroutineScope

internal class ContactRepository(private val scope: CoroutineScope) : com.netease.live.im.manager.ContactRepository {

    /**
     * Created only on the first loadContactSync call.
     */
    private val dataSource: NimContactDataSource by lazy {
        NimContactDataSource(scope)
    }

    private val decodeChain: MiddleContactDataSource by lazy {
        MiddleContactDataSource(scope)
    }

    override suspend fun <T> loadContacts(
        list: List<QueryRequest>,
        sync: Boolean,
        mapper: ContactMapper<T>,
    ): StatusResult<List<QueryRequest>, List<T>> {
        // Passes the requests, the sync flag and the mapper through unchanged.
        return decodeChain.updateSync(list, sync, mapper)
    }

    override suspend fun <T> loadContactSync(
        loader: ContactLoader<T>,
        count: Int
    ): StatusResult<String, List<T>> {
        return dataSource.loadSync(loader, count)
    }
}
