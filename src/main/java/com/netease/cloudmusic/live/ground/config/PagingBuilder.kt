/*
 * Fluent builder that gathers a RoleFactory, a UserListSource, a self LiveData and a RefreshConfig
 * into a Pager. factory, loader and self are lateinit, so build throws if any is unset. The config
 * object is passed by reference. Setters called after build still change pageSize, retryCount and
 * autoRefresh as the pager later reads them, but not its captured pageCount or delayMillis.
 */
package com.netease.cloudmusic.live.ground.config

import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.live.ground.app.role.IUser
import com.netease.cloudmusic.live.ground.app.role.RoleFactory
import com.netease.cloudmusic.live.ground.app.role.RoleInfo

class PagingBuilder<U : IUser> {

    private val config = RefreshConfig()
    private lateinit var factory: RoleFactory<U>
    private lateinit var loader: UserListSource<U>
    private lateinit var self: MutableLiveData<RoleInfo<U>>

    fun setFactory(factory: RoleFactory<U>): PagingBuilder<U> {
        this.factory = factory
        return this
    }

    fun setInitialCount(count: Int): PagingBuilder<U> {
        // Sets how many placeholder seats initPages creates.
        this.config.pageSize = count
        return this
    }

    fun setAutoLoad(auto: Boolean): PagingBuilder<U> {
        this.config.autoRefresh = auto
        return this
    }

    fun setTimeout(timeout: Long) = apply {
        // Sets the delay between a successful load and the next automatic one.
        config.timeoutMs = timeout
    }

    fun setLoader(loader: UserListSource<U>): PagingBuilder<U> {
        this.loader = loader
        return this
    }

    fun setPageSize(setPageSize: Int) = apply {
        // Stores the value as config.retryCount, the retry limit checked in onError.
        config.retryCount = setPageSize
    }

    fun setSelf(self: MutableLiveData<RoleInfo<U>>) = apply {
        this.self = self
    }

    fun build(): Pager<U> {
        return Pager(factory, loader, self, config)
    }
}
