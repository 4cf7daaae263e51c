/*
 * Turns a message summary into display text using an Android Context.
 */
package com.netease.live.im.decode;

import android.content.Context;

import com.netease.cloudmusic.im.AbsMessage;

public interface MessageSummaryFormatter<T extends AbsMessage> {
    CharSequence format(MessageSummary<T> summary, Context context);
}
