/*
 * Contract for a container that reports its ContainerType and dispatches JsResponse data tagged
 * with a request id.
 */
package com.netease.cloudmusic.core.container;

import com.netease.cloudmusic.core.jsbridge.message.JsResponse;

public interface ContainerHost {

    ContainerType getType();

    void dispatch(int requestId, JsResponse data);
}
