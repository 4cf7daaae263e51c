/*
 * Retrofit interface that posts form-encoded fields to the batch experiment-group endpoint and
 * returns the JSONObject response wrapped in ApiResult.
 */
package com.netease.cloudmusic.abtest2;

import com.netease.cloudmusic.network.retrofit.ApiResult;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

import org.json.JSONObject;

public interface ABTestApi {
	@FormUrlEncoded
	@POST("experiment/group/batch/get")
	Call<ApiResult<JSONObject>> fetchBatchGroups(@FieldMap Map<String, Object> params);
}
