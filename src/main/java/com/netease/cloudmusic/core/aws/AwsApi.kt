package com.netease.cloudmusic.core.aws

import com.netease.cloudmusic.core.iaws.AwsUploadResponseMeta
import com.netease.cloudmusic.core.iaws.AwsUrl
import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Form-encoded POST endpoints for upload tokens and CDN URLs. (Retrofit takes no wildcard in a
 * parameter type: Map<String, Any?> stays Map<String, Object>.)
 */
@JvmSuppressWildcards
interface AwsApi {

    @FormUrlEncoded
    @POST("whale/token/alloc")
    suspend fun allocToken(
        @FieldMap params: Map<String, Any?>
    ): ApiResult<AwsUploadResponseMeta>


    /**
     * Takes the bizKey, bucket and key of a finished upload and returns its CDN URL.
     */
    @FormUrlEncoded
    @POST("whale/cdn/alloc")
    suspend fun allocCdn(
        @FieldMap params: Map<String, Any?>
    ): ApiResult<AwsUrl>
}
