/*
 * Single-method interface that forwards a named event with any number of values.
 */
package com.netease.cloudmusic.service.callback;

public interface Dispatcher {
    void dispatch(String event, Object... values);
}
