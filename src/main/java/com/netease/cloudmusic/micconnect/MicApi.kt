/*
 * Declares the Retrofit endpoints for mic connect. Each method posts a form-encoded body to one
 * server path and returns a LiveData of the wrapped ApiResult, so the caller gets the result by
 * observing it. MicApiClient creates the proxy and maps MicRepo calls onto these methods.
 */
package com.netease.cloudmusic.micconnect

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import com.netease.cloudmusic.imicconnect.ManageInviteModel
import com.netease.cloudmusic.imicconnect.RequestModel
import com.netease.cloudmusic.imicconnect.TokenModel
import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

@SuppressLint("NoCommentError")
internal interface MicApi {

    /**
     * Fetches an RTC token for the room; the form field is spelled suplier, and the server reads
     * it by that exact name.
     */
    @FormUrlEncoded
    @POST("live/rtc/token/get")
    fun fetchRtcToken(
        @Field("agoraRoomNo") agoraRoomNo: Long,
        @Field("channel") channel: String,
        @Field("suplier") suplier: String
    ): LiveData<ApiResult<TokenModel>>

    /**
     * Applies an action to a numbered position for the given user; actionType carries the Int
     * value of a ManageAction.
     */
    @FormUrlEncoded
    @POST("live/rtc/pos/inner/manage/operate")
    fun operatePosition(
        @Field("actionType") actionType: Int,
        @Field("agoraRoomNo") agoraRoomNo: Long,
        @Field("channel") channel: String,
        @Field("position") position: Int,
        @Field("userId") userId: String
    ): LiveData<ApiResult<Any>>

    @FormUrlEncoded
    @POST("live/rtc/pos/queue/invite/user/process")
    fun processInviteUser(
        @Field("actionType") actionType: Int,
        @Field("agoraRoomNo") agoraRoomNo: Long,
        @Field("channel") channel: String
    ): LiveData<ApiResult<ManageInviteModel>>

    @FormUrlEncoded
    @POST("live/rtc/pos/queue/user/operate")
    fun operateQueueUser(
        @Field("actionType") actionType: Int,
        @Field("agoraRoomNo") agoraRoomNo: Long,
        @Field("channel") channel: String
    ): LiveData<ApiResult<RequestModel>>

    @FormUrlEncoded
    @POST("live/rtc/pos/inner/user/operate")
    fun operateInnerUser(
        @Field("actionType") actionType: Int,
        @Field("agoraRoomNo") agoraRoomNo: Long,
        @Field("channel") channel: String
    ): LiveData<ApiResult<Any>>

    /**
     * This path and uploadResUser's begin with a slash, which Retrofit resolves from the host root
     * instead of appending it to the base URL path.
     */
    @FormUrlEncoded
    @POST("/api/live/rtc/pos/manager/on")
    fun setManagerOn(
        @Field("channel") channel: String,
        @Field("agoraRoomNo") agoraRoomNo: Long
    ): LiveData<ApiResult<RequestModel>>

    @FormUrlEncoded
    @POST("/api/live/rtc/pos/inner/res/user/upload")
    fun uploadResUser(
        @Field("actionType") actionType: Int,
        @Field("agoraRoomNo") agoraRoomNo: Long,
        @Field("channel") channel: String
    ): LiveData<ApiResult<Any>>

    /**
     * Field names, not argument order, decide what the server receives, so callers may pass userId
     * last.
     */
    @FormUrlEncoded
    @POST("live/rtc/pos/queue/anchor/process")
    fun processAnchorQueue(
        @Field("actionType") actionType: Int,
        @Field("agoraRoomNo") agoraRoomNo: Long,
        @Field("channel") channel: String,
        @Field("userId") userId: String
    ): LiveData<ApiResult<Any>>

    @FormUrlEncoded
    @POST("live/rtc/pos/queue/manager/invite")
    fun inviteManager(
        @Field("userId") userId: String,
        @Field("agoraRoomNo") agoraRoomNo: Long,
        @Field("channel") channel: String
    ): LiveData<ApiResult<Any>>

}
