/*
 * Retrofit endpoints, both form-encoded POSTs whose fields come from a caller-built map: one
 * returns a MiddleToken, the other an AloneChatRoomAddress, each wrapped in ApiResult.
 */
package com.netease.cloudmusic.nim;

import com.netease.cloudmusic.network.retrofit.ApiResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MiddleImApi {
    @POST("middle/im/token/get")
    @FormUrlEncoded
    Call<ApiResult<MiddleToken>> fetchToken(@FieldMap Map<String, Object> map);

    @POST("middle/im/chatroom/addr/request")
    @FormUrlEncoded
    Call<ApiResult<AloneChatRoomAddress>> fetchChatRoomAddress(@FieldMap Map<String, Object> fields);
}
