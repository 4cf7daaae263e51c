/*
 * Overrides only the AEC type and NS level keys, forcing both to 0 while the audio output device
 * value set through setAudioOutputDevice is 1 or 3. For those two keys, contains returns true
 * whatever the device value is. adapt returns null for them when the device is any other value,
 * and it returns null for every other key.
 */
package com.netease.lava.nertc.compat.info;

import com.netease.lava.nertc.compat.CompatibleKey;

import java.util.HashMap;
import java.util.Map;

public class OverrideAllCompatItem extends CompatItem {
    private AudioOutputCompat audioOutputCompat;

    public OverrideAllCompatItem(CompatInfo config) {
        super(config);
        audioOutputCompat = new AudioOutputCompat();
        prepareConfig();
    }

    @Override
    public void prepareConfig() {
        // nothing to do
    }

    @Override
    public Object adapt(String key) {
        if (audioOutputCompat.shouldHijack(key)) {
            return audioOutputCompat.hijack(key);
        }
        return null;
    }

    @Override
    public boolean contains(String key) {
        if (audioOutputCompat.shouldHijack(key)) {
            return true;
        }
        return false;
    }

    public void setAudioOutputDevice(int audioOutputDevice) {
        this.audioOutputCompat.audioOutputDevice = audioOutputDevice;
    }

    /**
     * Holds the fixed override map and the current device value. The device value starts at 0, so
     * the overrides stay off until setAudioOutputDevice is called with 1 or 3.
     */
    private static class AudioOutputCompat {

        private Map<String, Object> core;
        private int audioOutputDevice;

        AudioOutputCompat() {
            core = new HashMap<>();
            core.put(CompatibleKey.KEY_AUDIO_AEC_TYPE.key, 0);
            core.put(CompatibleKey.KEY_AUDIO_NS_LEVEL.key, 0);
        }

        private boolean use() {
            return audioOutputDevice == 1 || audioOutputDevice == 3;
        }

        Object hijack(String key) {
            return use() ? core.get(key) : null;
        }

        boolean shouldHijack(String key) {
            return core.containsKey(key);
        }
    }
}
