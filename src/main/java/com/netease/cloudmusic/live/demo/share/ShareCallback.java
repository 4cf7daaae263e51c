/*
 * Reports how a share ended: completion, or an error with a message.
 */
package com.netease.cloudmusic.live.demo.share;

public interface ShareCallback {

    void onComplete();

    void onError(String msg);

}
