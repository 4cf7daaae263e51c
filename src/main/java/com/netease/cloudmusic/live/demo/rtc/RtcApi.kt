package com.netease.cloudmusic.live.demo.rtc

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

// 连麦 API
interface RtcApi {
    // 用户-加入
    @POST("mimo/interactive/voice/user/join")
    @FormUrlEncoded
    suspend fun joinUser(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResult<RtcOperate>

    // 主播-接受
    @POST("mimo/interactive/voice/anchor/accept")
    @FormUrlEncoded
    suspend fun acceptAnchor(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResult<RtcOperate>

    // 闭麦开麦
    @POST("mimo/interactive/voice/mic/change")
    @FormUrlEncoded
    suspend fun changeMic(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResult<RtcOperate>

    // 主播-邀请
    @POST("mimo/interactive/voice/anchor/invite")
    @FormUrlEncoded
    suspend fun inviteUser(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResult<RtcOperate>

    // 获取token
    @POST("mimo/interactive/voice/token")
    @FormUrlEncoded
    suspend fun getToken(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResult<RtcToken>

    // 全部列表
    @POST("mimo/interactive/voice/all/list")
    @FormUrlEncoded
    suspend fun listAllUsers(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResult<List<RtcUserInfo>>

    // 用户-离开
    @POST("mimo/interactive/voice/user/leave")
    @FormUrlEncoded
    suspend fun leaveUser(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResult<RtcOperate>

    // 用户-接受邀请
    @POST("mimo/interactive/voice/user/accept")
    @FormUrlEncoded
    suspend fun acceptUser(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResult<RtcToken>

    // 主播-移出
    @POST("mimo/interactive/voice/anchor/kick")
    @FormUrlEncoded
    suspend fun kickUser(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResult<RtcOperate>

    // 用户-拒绝邀请
    @POST("mimo/interactive/voice/user/reject")
    @FormUrlEncoded
    suspend fun rejectUser(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResult<RtcToken>

    // 用户-申请上麦
    @POST("mimo/interactive/voice/user/apply")
    @FormUrlEncoded
    suspend fun applyUser(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResult<RtcOperate>
}
