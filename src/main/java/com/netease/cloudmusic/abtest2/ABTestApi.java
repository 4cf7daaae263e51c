package com.netease.cloudmusic.abtest2;

import com.netease.cloudmusic.network.retrofit.ApiResult;

import j.a0.o;

import java.util.Map;

import org.json.JSONObject;

public interface ABTestApi {
	@j.a0.e_2
	@o("experiment/group/batch/get")
	j.d_2<ApiResult<JSONObject>> fetchBatchGroups(@j.a0.d_2 Map<String, Object> params);
}
