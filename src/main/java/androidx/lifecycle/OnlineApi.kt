package androidx.lifecycle

import com.netease.cloudmusic.live.demo.middle.online.meta.OnlineResult
import com.netease.cloudmusic.network.retrofit.ApiResult
import j.a0.d_2
import j.a0.e_2
import j.a0.o

interface OnlineApi {

    /**
     * Sends the map entries as form fields; values may be null, which the map type allows.
     */
    @e_2
    @o("/api/mimo/room/online/list")
    suspend fun get(@d_2 params: Map<String, Any?>): ApiResult<OnlineResult>

}
