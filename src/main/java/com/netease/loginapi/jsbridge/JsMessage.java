/*
 * Holds one page call parsed by JsBridge: a numeric id for the reply, the method name, and params
 * kept as unparsed JSON text.
 */
package com.netease.loginapi.jsbridge;

/**
 * 页面通过 prompt 发来的调用: id, 方法名, 参数(JSON文本)
 */
public class JsMessage {
    public int id;
    public String method;
    public String params;

    public JsMessage(int id, String method, String params) {
        this.id = id;
        this.method = method;
        this.params = params;
    }
}
