/*
 * Base for decoded server replies: retCode and retDesc land in code and message, and the config
 * and HTTP headers are attached through setters. onResponseDecoded is the hook that subclasses
 * override to decrypt or check data once the fields are filled.
 */
package com.netease.loginapi.library;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.expose.URSException;
import com.netease.urs.android.http.Header;

import java.util.List;

/**
 * 服务器返回: 返回码和信息, 以及响应头部和所属产品的配置
 */
public class URSBaseResponse implements Reserved {
    @SerializedKey("retCode")
    public int code;

    @SerializedKey("retDesc")
    public String message;

    protected transient NEConfig mConfig;

    private transient List<Header> headers;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public NEConfig getConfig() {
        return mConfig;
    }

    public void setConfig(NEConfig config) {
        this.mConfig = config;
    }

    public void setHeaders(List<Header> headers) {
        this.headers = headers;
    }

    /**
     * Matches names without regard to case and returns the first hit. A null list or no match
     * gives null, and headers with a null name are skipped.
     */
    public Header getFirstHeader(String name) {
        if (headers != null) {
            for (Header header : headers) {
                if (header.getName() != null && header.getName().equalsIgnoreCase(name)) {
                    return header;
                }
            }
        }
        return null;
    }

    /** 返回数据解析完成后调用, 子类在此解密、校验数据 */
    public void onResponseDecoded() throws URSException {
    }

    @Override
    public String toString() {
        // Example: a URSTextResponse with code 200 and message ok prints URSTextResponse[200]:ok.
        return getClass().getSimpleName() + "[" + getCode() + "]:" + getMessage();
    }
}
