package com.netease.cloudmusic.core.webcache;

import com.netease.cloudmusic.core.webcache.vo.ApiResult;

/**
 * api请求结果的回调
 */
public interface ApiCallback {

    /**
     * api请求回调结果
     *
     * @param apiResult 请求结果
     */
    void onResult(ApiResult apiResult);
}
