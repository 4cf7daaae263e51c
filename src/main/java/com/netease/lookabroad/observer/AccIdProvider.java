/*
 * A single-method contract for objects that return a string from getAccId().
 */
package com.netease.lookabroad.observer;

public interface AccIdProvider {
    String getAccId();
}
