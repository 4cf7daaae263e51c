/*
 * Loads IM contact records for one contact id through the contact API. It uses the network
 * service's Retrofit instance, created lazily on first use. queryContacts hands the load to
 * LiveDataLoader's switchSource. Observers then receive a StatusResult keyed by the contact id.
 */
package com.netease.lookabroad.privateMsg.vm

import androidx.lifecycle.LiveData
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.SimpleDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.cloudmusic.network.INetworkService
import com.netease.live.im.contact.MiddleContact
import com.netease.live.im.contact.QueryRequest
import com.netease.live.im.contact.api.MiddleContactApi
import kotlinx.coroutines.CoroutineScope
import java.util.Collections

class ContactDataSource(scope: CoroutineScope) : LiveDataLoader<String, List<MiddleContact>>(scope) {

    private val api: MiddleContactApi by lazy {
        ServiceLocator.get(INetworkService::class.java).apiRetrofit.create(MiddleContactApi::class.java)
    }

    fun queryContacts(contactId: String): LiveData<StatusResult<String, List<MiddleContact>>> {
        return switchSource {
            // The request body is a JSON array that holds a single QueryRequest for contactId,
            // made from a one-element set.
            simpleLiveData(contactId) { SimpleDataSource().loadDataDirect(it) { api.fetchContacts(JSON.toJSONString(Collections.singleton(QueryRequest(contactId)))) } }
        }
    }

}
