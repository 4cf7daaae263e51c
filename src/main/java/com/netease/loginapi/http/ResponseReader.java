/*
 * URSHttpComms calls read with the builder and response, and uses a JSON reader when the builder
 * supplies none.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSException;
import com.netease.urs.android.http.HttpResponse;

/**
 * 把HTTP响应读成结果对象
 */
public interface ResponseReader {
    Object read(URSHttp.HttpCommsBuilder<?, ?> builder, HttpResponse response) throws URSException;

    /** 不读取响应体即可判定的业务错误; 无则为null */
    Object findBizError(HttpResponse response) throws URSException;
}
