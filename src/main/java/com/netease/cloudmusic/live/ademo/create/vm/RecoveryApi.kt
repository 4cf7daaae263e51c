/*
 * Declares Retrofit suspend POST endpoints for cover lists, the anchor protocol, starting a room
 * and recovery checks, each answering with an ApiResult. Form-encoded calls send their arguments
 * as form fields, and startRoom sends each map entry as its own field.
 */
package com.netease.cloudmusic.live.ademo.create.vm

import com.netease.cloudmusic.live.ademo.create.meta.AnchorProtocol
import com.netease.cloudmusic.live.ademo.create.meta.CoverItem
import com.netease.cloudmusic.live.ademo.create.tasks.CreateLiveInfo
import com.netease.cloudmusic.live.ademo.create.tasks.RecoveryInfo
import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RecoveryApi {

    /**
     * 下发推流封面列表
     */
    @FormUrlEncoded
    @POST(value = "/api/mimo/anchor/start/stream/cover/list")
    suspend fun getCoverList(@Field("type") type: Int): ApiResult<List<CoverItem>>

    /**
     * Takes no arguments and, unlike the other endpoints, is not form-encoded, so it posts no form
     * fields.
     */
    @POST(value = "/api/mimo/room/anchor/agreement/get")
    suspend fun getAnchorProtocol(): ApiResult<AnchorProtocol?>

    /**
     * 上报开播信息
     */
    @FormUrlEncoded
    @POST(value = "/api/mimo/room/start")
    suspend fun startRoom(
        @FieldMap params: MutableMap<String, String>
    ): ApiResult<CreateLiveInfo?>

    /**
     * 查询当次直播是否可以恢复
     */
    @FormUrlEncoded
    @POST(value = "/api/mimo/room/recovery")
    suspend fun getRecoveryInfo(@Field("streamType") streamType: Int): ApiResult<RecoveryInfo?>

}
