/*
 * An immutable value holding whether external audio is on, its sample rate and its channel count,
 * with equality over all three fields.
 */
package com.netease.cloudmusic.imicconnect;

/**
 * 麦位音频外采数据配置
 */
public final class ExternalAudioConfig {

    private final boolean enabled;
    private final int sampleRate;
    private final int channels;

    public ExternalAudioConfig(boolean enabled, int sampleRate, int channels) {

        this.enabled = enabled;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }


    public final int getChannels() {
        return this.channels;
    }

    public final int getSampleRate() {
        return this.sampleRate;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once. Otherwise another ExternalAudioConfig with matching
        // enabled, sampleRate and channels is equal, and anything else, including null, is not.
        if (this != other) {
            if (other instanceof ExternalAudioConfig) {
                ExternalAudioConfig audioConfig = (ExternalAudioConfig) other;
                if (enabled == audioConfig.enabled && sampleRate == audioConfig.sampleRate && channels == audioConfig.channels) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    @Override
    public int hashCode() {
        // Starts at 1 for enabled and 0 otherwise, then folds in each field with 31: enabled,
        // 48000 and 2 give (31 + 48000) * 31 + 2 = 1488963.
        int result = enabled ? 1 : 0;
        result = result * 31 + sampleRate;
        result = result * 31 + channels;
        return result;
    }


    @Override
    public String toString() {
        return "MicExternalAudioSource(enabled=" +
                enabled +
                ", sampleRate=" +
                sampleRate +
                ", channels=" +
                channels +
                ")";
    }
}
