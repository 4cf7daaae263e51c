/*
 * Receives an activity result's codes and Intent together with a JsBridgeDispatcher, and returns a
 * boolean.
 */
package com.netease.cloudmusic.live.hybrid.activityresult;

import android.content.Intent;

import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;

public interface ActivityResultListener {

    boolean handleActivityResult(final JsBridgeDispatcher bridgeManager, int requestCode, int resultCode, Intent data);

}
