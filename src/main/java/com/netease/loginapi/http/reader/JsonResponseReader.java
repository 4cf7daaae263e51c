/*
 * Turns an HTTP response body into a typed result for a comms builder, decoding it as UTF-8 and
 * returning it raw when the builder wants a String. Otherwise the builder's result class must
 * extend URSJsonResponse. SJson parses the body into it, and the API config and raw text are
 * attached. The response code is then checked against the builder's accepted codes. Accepted
 * results get onResponseDecoded and are returned; anything else ends as a URSException.
 */
package com.netease.loginapi.http.reader;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.URSErrorInfo;
import com.netease.loginapi.http.ResponseReader;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.library.StringResponseHolder;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.Trace;
import com.netease.loginapi.util.json.JsonParseException;
import com.netease.loginapi.util.json.SJson;
import com.netease.urs.android.http.HttpResponse;

/**
 * 读取Json数据
 */

public class JsonResponseReader implements ResponseReader {

    public static final String TAG = "[" + JsonResponseReader.class.getSimpleName() + "]";

    @Override
    public Object read(URSHttp.HttpCommsBuilder<?, ?> builder, HttpResponse response) throws URSException {
        if (builder == null) {
            throw URSException.ofRuntime(-1, "用于解析的Comms Reader为空");
        }
        try {
            String responseStr = response.getResponseAsString("utf-8");
            Trace.p(getClass(), "Resp:%s", responseStr);
            Class<?> resultClass = builder.getResultClass();
            if (resultClass == null) {
                throw new JsonParseException("用于JSON解析的Class为空");
            }
            // A String result class skips parsing and returns the raw UTF-8 body, before the
            // URSJsonResponse type check below.
            if (String.class.equals(resultClass)) {
                return responseStr;
            }
            if (!URSJsonResponse.class.isAssignableFrom(resultClass)) {
                throw URSException.ofIO(1020, "定义的返回类型不被支持");
            }
            URSBaseResponse result = (URSJsonResponse) SJson.fromJson(responseStr, resultClass);
            // Config is attached only when an API builder exists, and before the code check, so
            // onResponseDecoded already sees it.
            if (result != null && builder.getURSAPIBuilder() != null) {
                result.setConfig(builder.getURSAPIBuilder().getConfig());
            }
            if (result instanceof StringResponseHolder) {
                ((StringResponseHolder) result).setStringResponse(responseStr);
            }
            // A null parse result passes the two steps above, which both tolerate null, and is
            // reported here as IO error 1023.
            if (result == null) {
                throw URSException.ofIO(1023, "解析返回数据失败");
            } else if (Commons.inArray(result.getCode(), builder.getAcceptCode())) {
                result.onResponseDecoded();
                return result;
            } else {
                //失败
                URSException e = URSException.ofBusiness(result.getCode(), result.getMessage(), response.getAllHeaders());
                e.setUrsErrorInfo(URSErrorInfo.createURSErrorInfo(result));
                throw e;
            }
        } catch (Exception e) {
            // Every exception, including the URSExceptions thrown above, is handed to
            // URSException.throwError.
            URSException.throwError(e);
            return null;// 不会运行到这里
        }
    }

    /**
     * Always returns null; no business error is extracted from the raw response.
     */
    @Override
    public Object findBizError(HttpResponse response) throws URSException {
        return null;
    }
}
