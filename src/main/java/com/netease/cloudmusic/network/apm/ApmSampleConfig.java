/*
 * Plain bean for sampling settings, filled by fastjson from the stored JSON and also built in code
 * for DEFAULT_CONFIG. It holds default rates, per-host samples and a user list. Unset int fields
 * stay 0, which the initializer's getters treat as "use default".
 */
package com.netease.cloudmusic.network.apm;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.netease.cloudmusic.INoProguard;

import java.io.Serializable;
import java.util.List;

public class ApmSampleConfig implements Serializable, INoProguard {
    private static final long serialVersionUID = 634850790594928718L;
    /**
     * All four default to 0 when absent from JSON; readers treat only positive values as set.
     */
    private int defaultCorrectSampleRate, defaultErrorSampleRate, errorStackSampleRate, unHitProtectPeriod;
    private List<HostSample> hostSampleList;
    private List<String> whiteSampleUserList;

    @NonNull
    public static ArrayMap<String, Integer> toSampleRateMap(List<HostSample> sampleList) {
        ArrayMap<String, Integer> map = new ArrayMap<>();
        if (sampleList != null  && !sampleList.isEmpty()) {
            for (HostSample sample : sampleList) {
                map.put(sample.getHost(), sample.getCorrectSample());
            }
        }
        return map;
    }

    public int getDefaultCorrectSampleRate() {
        return defaultCorrectSampleRate;
    }

    public int getDefaultErrorSampleRate() {
        return defaultErrorSampleRate;
    }

    public int getErrorStackSampleRate() {
        return errorStackSampleRate;
    }

    public List<HostSample> getHostSampleList() {
        return hostSampleList;
    }

    public int getUnHitProtectPeriod() {
        return unHitProtectPeriod;
    }

    public List<String> getWhiteSampleUserList() {
        return whiteSampleUserList;
    }

    public void setDefaultCorrectSampleRate(int defaultCorrectSampleRate) {
        this.defaultCorrectSampleRate = defaultCorrectSampleRate;
    }

    public void setDefaultErrorSampleRate(int defaultErrorSampleRate) {
        this.defaultErrorSampleRate = defaultErrorSampleRate;
    }

    public void setErrorStackSampleRate(int errorStackSampleRate) {
        this.errorStackSampleRate = errorStackSampleRate;
    }

    public void setHostSampleList(List<HostSample> hostSampleList) {
        this.hostSampleList = hostSampleList;
    }

    public void setUnHitProtectPeriod(int unHitProtectPeriod) {
        this.unHitProtectPeriod = unHitProtectPeriod;
    }

    public void setWhiteSampleUserList(List<String> whiteSampleUserList) {
        this.whiteSampleUserList = whiteSampleUserList;
    }

    /**
     * Rates for one host; nested so the same JSON document can carry a list of them.
     */
    public static class HostSample implements Serializable, INoProguard {
        private static final long serialVersionUID = -4731974212173453377L;
        private int correctSample, errorSample;
        private String host;

        public int getCorrectSample() {
            return correctSample;
        }

        public int getErrorSample() {
            return errorSample;
        }

        public String getHost() {
            return host;
        }

        public void setCorrectSample(int correctSample) {
            this.correctSample = correctSample;
        }

        public void setErrorSample(int errorSample) {
            this.errorSample = errorSample;
        }

        public void setHost(String host) {
            this.host = host;
        }
    }
}
