/*
 * Builds a paged role repository: subclasses fill a PagingBuilder in configure, setSelf hands it
 * roleLiveData, and the built Pager supplies roleMap while role exposes that LiveData read-only.
 */
package com.netease.cloudmusic.live.ground.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.live.ground.app.role.IUser
import com.netease.cloudmusic.live.ground.app.role.RoleInfo
import com.netease.cloudmusic.live.ground.config.PagingBuilder
import com.netease.cloudmusic.live.ground.config.Pager

abstract class RoleViewModel<U : IUser> : BaseViewModel() {

    protected val roleLiveData = MutableLiveData<RoleInfo<U>>()

    private val repositoryLazy = lazy {
        createRepository()
    }

    val repository: Pager<U>
        get() = repositoryLazy.value

    /**
     * Reading repository here forces the lazy build, so configure runs while this base class is
     * still being constructed.
     */
    val roleMap = repository.pages

    val role: LiveData<RoleInfo<U>> = roleLiveData

    private fun createRepository(): Pager<U> {
        return PagingBuilder<U>().also { configure(it) }.setSelf(roleLiveData)
            .build()
    }

    abstract fun configure(builder: PagingBuilder<U>)
}
