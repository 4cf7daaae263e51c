/*
 * Plain holder for server error details. Code and message come from any URSBaseResponse;
 * description, Chinese message, url and button text come only from a URSTextResponse.
 */
package com.netease.loginapi.expose.vo;

import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.library.URSTextResponse;

/**
 * 服务器返回的错误详情
 */
public class URSErrorInfo {
    public int code;
    public String message;
    public String description;
    public String cnMsg;
    public String url;
    public String btn;

    /** 复制返回对象的错误码和信息 */
    public URSErrorInfo copyFrom(URSBaseResponse response) {
        // A null response leaves the fields untouched, which for a new object means 0 and nulls.
        // Either way this is returned, so createURSErrorInfo can chain the call.
        if (response != null) {
            code = response.getCode();
            message = response.getMessage();
            // For other response types, the four text fields keep whatever values they had before.
            if (response instanceof URSTextResponse) {
                URSTextResponse text = (URSTextResponse) response;
                description = text.getDescription();
                cnMsg = text.getCnMsg();
                url = text.getUrl();
                btn = text.getBtn();
            }
        }
        return this;
    }

    public static URSErrorInfo createURSErrorInfo(URSBaseResponse response) {
        return new URSErrorInfo().copyFrom(response);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    public String getCnMsg() {
        return cnMsg;
    }

    public String getUrl() {
        return url;
    }

    public String getBtn() {
        return btn;
    }

    @Override
    public String toString() {
        return "code:" + code + " message:" + message;
    }
}
