package com.netease.cloudmusic.live.demo.end.vm

import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPageResult
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.home.meta.CommonPageResultInfo
import j.a0.d_2
import j.a0.e_2
import j.a0.o

interface HomepageEndApi {

    /**
     * Posts the params map to the homepage end endpoint and returns one page of feed records.
     */
    @e_2
    @o("/api/mimo/homepage/end/get")
    suspend fun fetchEndList(
        @d_2 params: Map<String, Any>
    ): ApiResult<ApiPageResult<CommonPageResultInfo>>


}
