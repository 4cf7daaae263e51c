/*
 * Pairs a message with the text that summarises it.
 */
package com.netease.live.im.decode;

import com.netease.cloudmusic.im.AbsMessage;

public interface MessageSummary<T extends AbsMessage> {
    CharSequence getText();

    T getMessage();
}
