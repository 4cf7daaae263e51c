/*
 * Pluggable object-to-JSON hook used for valueToJson fields.
 */
package com.netease.urs.android.http.utils.parameter.library;

public interface JsonConverter {
    public String toJson(Object obj);
}
