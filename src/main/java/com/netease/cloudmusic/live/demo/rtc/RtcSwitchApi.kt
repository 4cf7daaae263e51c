/*
 * Declares a form-encoded POST for switching anchors that sends anchorId as a form field and
 * returns ApiResult<RtcOperate>.
 */
package com.netease.cloudmusic.live.demo.rtc

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RtcSwitchApi {
    @FormUrlEncoded
    @POST("mimo/interactive/voice/anchor/switch")
    suspend fun switchAnchor(@Field("anchorId") anchorId: String): ApiResult<RtcOperate>
}
