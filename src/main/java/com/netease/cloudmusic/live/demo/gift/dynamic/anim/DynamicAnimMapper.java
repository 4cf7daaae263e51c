/*
 * Contract that turns a DynamicAnim for any AbsMessage subtype into a Plug wrapping such an
 * animation.
 */
package com.netease.cloudmusic.live.demo.gift.dynamic.anim;

import com.netease.cloudmusic.im.AbsMessage;
import com.netease.cloudmusic.structure.plugin.Plug;
import com.netease.play.gift.queue.dynamic.DynamicAnim;

public interface DynamicAnimMapper {
    Plug<DynamicAnim<? extends AbsMessage>> transform(DynamicAnim<? extends AbsMessage> anim);
}
