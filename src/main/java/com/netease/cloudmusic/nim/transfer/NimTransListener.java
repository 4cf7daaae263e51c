/*
 * Callback that receives a NimTransObj together with a NimCallback, both from the nim aidl
 * package.
 */
package com.netease.cloudmusic.nim.transfer;

import com.netease.play.nim.aidl.NimCallback;
import com.netease.play.nim.aidl.NimTransObj;

public interface NimTransListener {
    void onTransResult(NimTransObj obj, NimCallback callback);
}
