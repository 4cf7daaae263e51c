package com.netease.live.im.effect;

/**
 * 标注消息为特效
 *
 */
public interface EffectMarker {
}
