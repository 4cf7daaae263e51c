package com.netease.cloudmusic.live.demo.userinfo

import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.appcommon.profile.Profile
import j.a0.f_2

interface UserInfoApi {

    /**
     * Takes no parameters; the server resolves whose basic info to return.
     */
    @f_2("mimo/user/basic/info/get")
    suspend fun fetchBasicInfo(): ApiResult<Profile>

}
