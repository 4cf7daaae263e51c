/*
 * Callback that receives a boolean flag with the related enter request.
 */
package com.netease.cloudmusic.live.demo.room.netcheck;

import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest;

public interface RequestCallback2 {
    void onRequest(boolean flag, EnterRequest request);
}
