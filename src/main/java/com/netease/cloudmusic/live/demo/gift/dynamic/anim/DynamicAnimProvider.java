/*
 * Contract that builds a DynamicAnim typed to the message it is created from.
 */
package com.netease.cloudmusic.live.demo.gift.dynamic.anim;

import com.netease.cloudmusic.im.AbsMessage;
import com.netease.play.gift.queue.dynamic.DynamicAnim;

public interface DynamicAnimProvider<T extends AbsMessage> {
    DynamicAnim<T> create(T message);
}
