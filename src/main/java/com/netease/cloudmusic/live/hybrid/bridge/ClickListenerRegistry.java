/*
 * Contract for adding and removing ImMessageCallback listeners.
 */
package com.netease.cloudmusic.live.hybrid.bridge;

public interface ClickListenerRegistry {

    void addClickListener(ImMessageCallback listener);
    void removeClickListener(ImMessageCallback listener);
}
