package com.netease.loginapi;

import com.netease.loginapi.expose.URSAPIBuilder;

/**
 * 接口返回后、交给调用方前的处理(保存配置、账号等)
 */
public abstract class ApiResponseHandler {
    /**
     * @return true 表示已处理, 不再回调调用方
     */
    public abstract boolean handleResponse(Object object, URSAPIBuilder builder, int responseCode, Object extra);
}
