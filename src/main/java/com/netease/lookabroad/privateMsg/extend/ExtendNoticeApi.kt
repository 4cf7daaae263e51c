package com.netease.lookabroad.privateMsg.extend

import com.netease.cloudmusic.network.retrofit.ApiResult
import j.a0.c_2
import j.a0.e_2
import j.a0.o

/**
 * The user id is sent as a form field in a POST.
 */
interface ExtendNoticeApi {
    @e_2
    @o("/api/mimo/user/privatemsg/extend/notice")
    suspend fun fetchNotice(@c_2("userId") userId:String): ApiResult<ExtendRsp>
}
