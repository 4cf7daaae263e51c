/*
 * Text reply that adds description, cnMsg, url and btn to the base code and message.
 */
package com.netease.loginapi.library;

/**
 * 文本格式的返回: 开头的返回码行, 描述行, 以及 cnMsg/url/btn 键值行
 */
public class URSTextResponse extends URSBaseResponse {
    /**
     * Unlike code and message, these fields are transient and carry no SerializedKey; they are set
     * through the setters below.
     */
    public transient String description;
    public transient String cnMsg;
    public transient String url;
    public transient String btn;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCnMsg() {
        return cnMsg;
    }

    public void setCnMsg(String cnMsg) {
        this.cnMsg = cnMsg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }
}
