/*
 * ViewModel for the private-message follower list. createSource supplies the paged
 * FollowerListSource. A FollowDataSource is created lazily on viewModelScope and exposed through
 * getRepoViewModel.
 */
package com.netease.lookabroad.privateMsg.vm

import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.paging.source.BaseListingSource
import com.netease.cloudmusic.common.paging.viewmodel.PagingViewModel
import com.netease.lookabroad.privateMsg.meta.PrivateMsgFollowerItem
import com.netease.lookabroad.user.vm.FollowDataSource

class FollowerViewModel : PagingViewModel<String, PrivateMsgFollowerItem>() {

    override fun createSource(): BaseListingSource<String, PrivateMsgFollowerItem> = FollowerListSource(this)

    private val followDataSource: FollowDataSource by lazy { FollowDataSource(viewModelScope) }

    fun getRepoViewModel(): FollowDataSource = followDataSource
}
