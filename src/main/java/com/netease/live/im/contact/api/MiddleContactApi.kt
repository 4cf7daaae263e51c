/*
 * Declares a Retrofit form POST that sends a contact list as one string field and suspends until
 * an ApiResult of MiddleContact entries returns.
 */
package com.netease.live.im.contact.api

import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.live.im.contact.MiddleContact

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MiddleContactApi {
    @FormUrlEncoded
    @POST("middle/im/contact/list")
    suspend fun fetchContacts(
        @Field("contactList") contactList: String
    ): ApiResult<List<MiddleContact>>
}
