/*
 * Lets a response object choose the data it hands to the caller, given a secureState flag.
 */
package com.netease.loginapi.library;

/**
 * 返回对象中交给调用方的数据
 */
public interface Exposed {
    Object getExposedData(boolean secureState);
}
