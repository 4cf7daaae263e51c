/*
 * Runs only on the top-level result of the Class-based fromJson, never on nested objects.
 */
package com.netease.loginapi.util.json;

/**
 * 当对象是SJson解析而成时，将会回调这个方法。
 *
 */
public interface PostParseCallback {
    public void afterParse();
}
