/*
 * AsyncCommsImpl passes it each executed pretask's API and result.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSAPI;

/**
 * 需要前置任务结果的请求参数
 */
public interface HttpParamsProvider {
    void applyTaskResult(URSAPI api, Object result);
}
