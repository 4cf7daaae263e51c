/*
 * Lets callers push a named event and its string parameter.
 */
package com.netease.cloudmusic.core.jsbridge;

public interface JsBridge {
    void dispatchEvent(String event, String param);

}
