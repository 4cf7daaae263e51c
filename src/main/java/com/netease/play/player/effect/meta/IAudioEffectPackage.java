/*
 * Declares no members; AudioEffectJsonPackage implements it.
 */
package com.netease.play.player.effect.meta;

public interface IAudioEffectPackage {
}
