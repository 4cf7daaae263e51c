/*
 * Holds the id, key and token read from the response keys of the same names. The values can be
 * read directly through the public fields.
 */
package com.netease.loginapi.expose.vo;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.Verifiable;
import com.netease.loginapi.util.Commons;

/**
 * 更新后的id, key和token
 */
public class NewToken implements Verifiable {
    @SerializedKey("id")
    public String id;

    @SerializedKey("key")
    public String key;

    @SerializedKey("token")
    public String token;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }

    @Override
    public boolean vertify() {
        // Only id and key are checked, so a null or empty token still passes.
        return Commons.notEmpty(id, key);
    }
}
