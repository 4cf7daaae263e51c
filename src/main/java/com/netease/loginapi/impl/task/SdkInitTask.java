/*
 * A pretask that fetches the product's id and key before a request, run only when the config is
 * not yet initialised for INIT_NEW. execute posts an SdkInitRequest synchronously to the SDK init
 * path, using https or http as NEConfig chooses. It then applies the same SdkInitCallback handling
 * as requestInitMobApp and returns the result, so AsyncCommsImpl can pass it to HttpParamsProvider
 * params.
 */
package com.netease.loginapi.impl.task;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.BasePretask;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.http.impl.UrlProvider;
import com.netease.loginapi.impl.callback.SdkInitCallback;
import com.netease.loginapi.library.vo.RSdkInit;
import com.netease.loginapi.library.vo.SdkInitRequest;
import com.netease.urs.android.http.HttpMethod;

/**
 * SDK初始化: 产品尚未初始化时, 请求前先换取id和key
 */
public class SdkInitTask extends BasePretask {

    public SdkInitTask(NEConfig config) {
        super(config);
    }

    @Override
    public URSAPI getAPI() {
        return URSAPI.SDK_INIT;
    }

    @Override
    public boolean isNeeded() {
        // A null config means the task is never needed.
        return config != null && !config.checkIfInit(NEConfig.INIT_NEW);
    }

    @Override
    public Object execute() throws URSException {
        // The builder only carries the config to the HTTP layer and the handler; with a null
        // callback, no caller is notified.
        URSAPIBuilder apiBuilder = new URSAPIBuilder(config, null);
        String url = new UrlProvider().build(NEConfig.isUseHTTPS() ? "https" : "http", SDK_INIT);
        RSdkInit result = URSHttp.sync().setURSAPIBuilder(apiBuilder).want(RSdkInit.class)
                .read(HttpMethod.POST, url, new SdkInitRequest(config));
        // The handler's return value is ignored. It is called with the SDK_INIT code as id and a
        // null tag.
        new SdkInitCallback().handleResponse(result, apiBuilder, URSAPI.SDK_INIT.code, null);
        return result;
    }
}
