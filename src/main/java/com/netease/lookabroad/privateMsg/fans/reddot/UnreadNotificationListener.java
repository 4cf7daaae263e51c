/*
 * Single-method callback that hands an unread-notification payload to its implementer.
 */
package com.netease.lookabroad.privateMsg.fans.reddot;

public interface UnreadNotificationListener {
    void onUnreadNotification(BizUnreadNotificationData data);
}
