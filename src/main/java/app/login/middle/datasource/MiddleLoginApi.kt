/*
 * Declares the suspend Retrofit POST endpoints for the middle account service: anonymous, SNS and
 * cellphone login, listing bound accounts, binding and unbinding SNS or mobile accounts, and
 * profile initialization. Each call returns an ApiResult that wraps the typed payload.
 * Form-encoded calls send their parameters as form fields, while loginAnonymous and listAccounts
 * send no parameters.
 */
package app.login.middle.datasource

import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.live.login.meta.AccountBindInfo
import com.netease.live.login.meta.InitBindPhoneMeta
import com.netease.live.login.meta.MiddleLoginUser

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MiddleLoginApi {

    /**
     * 游客登录
     */
    @POST("/api/middle/account/anonymous/login")
    suspend fun loginAnonymous(): ApiResult<MiddleLoginUser>

    /**
     * 绑定初始化手机号
     */
    @FormUrlEncoded
    @POST("/api/middle/account/inited/mobile/bind")
    suspend fun bindInitMobile(
        @Field("ursToken") ursToken: String
    ): ApiResult<InitBindPhoneMeta>

    /**
     * sns登录
     */
    @FormUrlEncoded
    @POST("/api/middle/account/sns/login")
    suspend fun loginSns(
        @Field("type") type: Int,
        @Field("tokenJsonStr") tokenJsonStr: String,
        @Field("ursToken") ursToken: String,
        @Field("initNow") initNow: Boolean
    ): ApiResult<MiddleLoginUser>

    /**
     * 手机登录
     */
    @FormUrlEncoded
    @POST("/api/middle/account/cellphone/login")
    suspend fun loginCellphone(
        @Field("type") type: Int,
        @Field("tokenJsonStr") tokenJsonStr: String,
        @Field("ursToken") ursToken: String
    ): ApiResult<MiddleLoginUser>

    /**
     * Takes no parameters and is not form-encoded, so the request has no form body. The result is
     * a list of AccountBindInfo entries.
     */
    @POST("/api/middle/account/list")
    suspend fun listAccounts(): ApiResult<List<AccountBindInfo>>

    /**
     * 绑定sns
     */
    @FormUrlEncoded
    @POST("/api/middle/account/sns/bind")
    suspend fun bindSns(
        @Field("tokenJsonStr") tokenJsonStr: String,
        @Field("ursToken") ursToken: String,
        @Field("type") type: Int
    ): ApiResult<Any>

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("/api/middle/account/mobile/bind")
    suspend fun bindMobile(
        @Field("tokenJsonStr") tokenJsonStr: String,
        @Field("ursToken") ursToken: String
    ): ApiResult<MiddleLoginUser>

    /**
     * sns 绑定并登录
     */
    @FormUrlEncoded
    @POST("/api/middle/account/sns/bind-and-login")
    suspend fun bindSnsAndLogin(
        @Field("mobileUrsToken") mobileUrsToken: String
    ): ApiResult<MiddleLoginUser>

    /**
     * 解绑 sns
     */
    @FormUrlEncoded
    @POST("/api/middle/account/sns/unbind")
    suspend fun unbindSns(
        @Field("tokenJsonStr") tokenJsonStr: String,
        @Field("ursToken") ursToken: String,
        @Field("type") type: Int
    ): ApiResult<Any>

    @FormUrlEncoded
    @POST("/api/middle/user/profile/init")
    suspend fun initProfile(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResult<Any?>
}
