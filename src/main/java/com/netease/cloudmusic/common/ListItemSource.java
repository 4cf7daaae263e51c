/*
 * Contract for an item exposing a title string and a visibility flag.
 */
package com.netease.cloudmusic.common;

public interface ListItemSource {
    String getTitle();

    boolean isVisible();
}
