/*
 * Watches each response for an isUpdateConfig header. When the header reads as true, it starts an
 * asynchronous POST that fetches the new SdkConfig, and ConfigUpdateCallback then caches and
 * applies it. The current response is only read, never changed.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResponseHandler;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.library.vo.SdkConfig;
import com.netease.loginapi.library.vo.UniqueIdRequest;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.Trace;
import com.netease.urs.android.http.Header;

/**
 * 处理更新配置返回的特定请求头
 */
public class ConfigUpdateHeaderCallback extends ApiResponseHandler {

    @Override
    public boolean handleResponse(Object object, URSAPIBuilder builder, int responseCode, Object extra) {
        if (object instanceof URSBaseResponse) {
            Header header = ((URSBaseResponse) object).getFirstHeader("isUpdateConfig");
            // The header must be present and its value must read as true. False is the fallback
            // passed to asBool, so with no usable value no fetch starts.
            if (header != null && Commons.asBool(header.getValue(), false)) {
                Trace.p(ConfigUpdateHeaderCallback.class, "配置有更新，尝试获取。。");
                // The request body is a UniqueIdRequest built from the current config. The reply
                // is parsed into SdkConfig and handed to a fresh ConfigUpdateCallback.
                URSHttp.async(new ConfigUpdateCallback())
                        .want(SdkConfig.class)
                        .post("/interfaces/updateConfig.do", new UniqueIdRequest(builder.getConfig()));
            }
        }
        return false;
    }
}
