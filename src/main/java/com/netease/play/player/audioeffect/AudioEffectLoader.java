package com.netease.play.player.audioeffect;

import androidx.core.util.Pair;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;
import com.netease.play.player.effect.meta.AudioEffectJsonPackage;
import com.netease.play.player.effect.meta.IAudioEffectPackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AudioEffectLoader {
	/**
	 * Tag value that marks a package as JSON text; any other tag is treated as raw bytes.
	 */
	private static int FORMAT_JSON = 1;

	/**
	 * Absolute paths are read from the file system, anything else from the app assets.
	 */
	public static IAudioEffectPackage loadPackage(String filePath) {
		InputStream raw = null;
		long len = 0;
		try {
			// Only a path starting with the separator counts as a file path; relative paths go to
			// assets.
			if (filePath.startsWith(File.separator)) {
				raw = new FileInputStream(filePath);
				len = new File(filePath).length();
			} else {
				raw = AppContext.getContext().getAssets().open(filePath);
				// available() is used as the asset length, so a stream reporting less would yield
				// a truncated read.
				len = raw.available();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// The stream is closed after reading, and a file longer than Integer.MAX_VALUE bytes overflows
		// the int cast.
		Pair<Integer, byte[]> aep;
		try {
			aep = NeteaseMusicUtils.readTaggedBytes(raw, (int) len);
		} finally {
			try {
				raw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (aep != null) {
			if (aep.first == FORMAT_JSON) {
				// JSON bytes are decoded with the platform default charset.
				return AudioEffectJsonPackage.parse(new String(aep.second));
			} else {
				return RawAudioEffectPackage.fromBytes(aep.second);
			}
		}
		return null;
	}
}
