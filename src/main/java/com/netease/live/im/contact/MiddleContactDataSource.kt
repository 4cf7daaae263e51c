package com.netease.live.im.contact

import android.util.Log
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.ScopeDataSource
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.network.INetworkService
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.live.im.contact.api.MiddleContactApi
import com.netease.live.im.manager.ContactMapper
import com.netease.live.im.manager.SessionSupervisor
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

class MiddleContactDataSource(scope: CoroutineScope): ScopeDataSource(scope) {

    private val apiService by lazy {
        ServiceLocator.getService(INetworkService::class.java).apiRetrofit
            .create(MiddleContactApi::class.java)
    }

    private fun queryLastMessage(request: QueryRequest): AbsMessage? {
        request.sessionType
        // Last messages are always looked up in the P2P session
        return SessionSupervisor.get(SessionTypeEnum.P2P, request.contactId).queryLastMessage()
    }

    // Spreads the requests round-robin over three buckets
    private fun groupIntoBuckets(list: List<QueryRequest>) : Map<Int, List<QueryRequest>> {
        val buckets = HashMap<Int, ArrayList<QueryRequest>>()
        list.forEachIndexed { index, query ->
            buckets.getOrPut(index % 3) { ArrayList() }.add(query)
        }
        return buckets
    }

    /**
     * Returns success with the original requests even when the contact fetch fails; the list then
     * holds only contacts built from last messages, or nothing if useBuckets is false.
     */
    suspend fun <T> updateSync(
        requests: List<QueryRequest>,
        useBuckets: Boolean,
        contactMapper: ContactMapper<T>
    ): StatusResult<List<QueryRequest>, List<T>> {
        val contactsAsync = loadAsync {
            // All requests go to the server in one call, serialized as a single JSON string.
            val sessionIdStr = JSON.toJSONString(requests)
            apiService.fetchContacts(sessionIdStr)
        }
        // Stays empty when useBuckets is false, so no last messages get attached.
        val bucketsAsync = mutableListOf<Deferred<ApiResult<ArrayList<AbsMessage>>>>()
        if (useBuckets) {
            // Each bucket is started as its own load before anything is awaited, so the lookups
            // can overlap with the contact fetch; five requests make three loads, with indexes 0,3
            // / 1,4 / 2.
            groupIntoBuckets(requests).values.forEach { bucket ->
                bucketsAsync.add(loadAsync {
                    ApiResult.success(ArrayList<AbsMessage>().also { list ->
                        bucket.forEach { query ->
                            val msg = queryLastMessage(query)
                            if (msg != null) { list.add(msg) }
                        }
                    })
                })
            }
        }
        val middleContactResult = contactsAsync.await()
        // A failed or null result is only logged, and the method carries on with null data.
        if (middleContactResult?.isSuccess != true) {
            // Falls back to code 0 when the result itself is null.
            val errCode = middleContactResult?.code ?: 0
            Log.d("Session", "middle contact fail, code: $errCode", middleContactResult?.exception)
        }
        val contacts = middleContactResult?.data
        val buckets = bucketsAsync.map { it.await() }
        // Keyed by contact id, so a contact repeated in the response keeps only its last entry.
        val contactMap = HashMap<Any, MiddleContact>()
        contacts?.forEach {
            contactMap[it.contactId] = it
        }
        buckets.forEach {
            it?.data?.forEach {
                // Messages are matched on sessionId against contactId, and a message with no
                // matching contact gets a new MiddleContact(null) entry.
                val contact = contactMap.getOrPut(it.sessionId) {
                    MiddleContact(null)
                }
                contact.lastMessage = it
            }
        }
        // Output order follows the HashMap, not the order of requests.
        return StatusResult.success(requests, contactMap.map { contactMapper.convert(it.value) })
    }
}
