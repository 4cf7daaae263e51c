/*
 * Contract for a bridge module: say which container types it serves, handle incoming JS messages,
 * and release its resources.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;

public interface BridgeHandler {
    boolean supports(final ContainerType type);

    void handle(final JsMessage message);

    void release();
}
