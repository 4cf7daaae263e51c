/*
 * Retrofit call for device registration: a form-encoded POST to user/register/device with fields
 * from the map, answered as an ApiResult of String.
 */
package com.netease.cloudmusic.push;

import com.netease.cloudmusic.network.retrofit.ApiResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PushApi {

    @FormUrlEncoded
    @POST("user/register/device")
    Call<ApiResult<String>> registerDevice(@FieldMap Map<String, Object> params);
}
