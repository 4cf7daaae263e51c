/*
 * Callback with a single no-argument onDismiss, passed to ShareDelegate.attachDismissListener.
 */
package com.netease.cloudmusic.share.channel;

public interface ShareDismissListener {
    void onDismiss();
}
