/*
 * Lets callers read a keyed tag, or store one only when it is absent.
 */
package com.netease.play.player;

public interface TagHolder {
    <T> T getTag(String key);

    <T> T setTagIfAbsent(String key, T defaultValue);
}
