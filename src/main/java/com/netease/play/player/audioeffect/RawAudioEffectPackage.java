/*
 * Wraps a byte array as an IAudioEffectPackage: fromBytes stores the given array reference without
 * copying, and getData returns that same reference.
 */
package com.netease.play.player.audioeffect;

import com.netease.play.player.effect.meta.IAudioEffectPackage;

public class RawAudioEffectPackage implements IAudioEffectPackage {
	private byte[] data;

	public static RawAudioEffectPackage fromBytes(byte[] data) {
		RawAudioEffectPackage pkg = new RawAudioEffectPackage();
		pkg.data = data;
		return pkg;
	}

	public byte[] getData() {
		return data;
	}
}
