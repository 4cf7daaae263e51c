/*
 * Fetches a user's basic info from the private-message API through the inherited loader, keyed by
 * the user id, and publishes each request's status and result on the loader's mediator LiveData,
 * which callers either read or observe.
 */
package com.netease.lookabroad.privateMsg.vm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.lookabroad.appcommon.network.client.createService
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the chat partner's basic info (profile, follow and black-list state) by user id; the
 * latest request's result stays in [liveResult].
 */
class PrivateUserBasicInfoDataSource(scope: CoroutineScope) :
    LiveDataLoader<String, PrivateUserBasicInfo>(scope) {

    /**
     * Built on first access, so creating the data source creates no service yet.
     */
    private val api: PrivateMsgApi by lazy { createService(PrivateMsgApi::class.java) }

    fun startFetch(userId: String) = load(userId) { api.getUserBasicInfo(this) }

    fun liveResult(): LiveData<StatusResult<String, PrivateUserBasicInfo>> = mediator

    /**
     * An observer added with observeForever stays registered until it is removed with
     * removeObserver.
     */
    fun observe(observer: Observer<in StatusResult<String, PrivateUserBasicInfo>?>) = mediator.observeForever(observer)

    /**
     * This observer is removed automatically once the owner reaches the DESTROYED state.
     */
    fun observe(owner: LifecycleOwner, observer: Observer<in StatusResult<String, PrivateUserBasicInfo>?>) =
        mediator.observe(owner, observer)
}
