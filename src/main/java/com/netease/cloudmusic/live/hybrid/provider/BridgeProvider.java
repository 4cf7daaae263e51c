/*
 * Lookup contract that returns a JsMessage for a bridge name.
 */
package com.netease.cloudmusic.live.hybrid.provider;

import com.netease.cloudmusic.core.jsbridge.JsMessage;

public interface BridgeProvider {

    JsMessage findBridge(String bridgeName);
}
