/*
 * Collects "name=value" pairs in insertion order; toString passes them with "&" to
 * Strings.implode, and sign passes that text and a key to AesCipher.encrypt.
 */
package com.netease.loginapi.util;

import com.netease.urs.android.http.utils.Strings;

import java.util.ArrayList;
import java.util.List;

public class ParamBuilder {

    public List<String> params = new ArrayList<>();

    public ParamBuilder add(String name, Object val) {
        // Values are not URL-encoded, and null becomes empty: add("b", null) gives "b=".
        params.add(name + "=" + (val == null ? "" : val.toString()));

        return this;
    }

    public String sign(String key) {
        return AesCipher.encrypt(this.toString(), key);
    }

    @Override
    public String toString() {
        return Strings.implode("&", params);
    }
}
