package com.netease.cloudmusic.live.ground.config

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.live.ground.app.role.IUser

/**
 * Where a Pager loads its users from: each call starts one load and answers with its result.
 */
interface UserListSource<U : IUser> {
    fun observeUsers(): LiveData<StatusResult<Any, List<U>>>
}
