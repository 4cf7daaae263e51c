/*
 * Holds the SDK's settings with their defaults: detector, detection strategy, host lists, enabled
 * flags, timeouts and a timing scheduler. clone gives a shallow copy, so both copies share the
 * host lists and every other referenced object.
 */
package app.triton;

import androidx.annotation.NonNull;

import app.timing.TimingScheduler;
import app.callback2.CaptureProvider;
import app.detect.strategy.DetectionStrategy;
import app.net.probe.ProbeConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * To config all necessary information.
 */

public class TritonConfig implements Cloneable {
    private CaptureProvider detector;
    private boolean debugEnabled;
    private boolean verbose = false;
    private DetectionStrategy probe;
    private List<String> hosts = new ArrayList<>();
    private List<String> excludedHosts = new ArrayList<>();
    private boolean enabled = true;
    /**
     * Initializers run in declaration order, so the derived defaults are computed once from 15000
     * ms: read is 15000, write is 15000 / 15 = 1000, ping timeout is 15000, and ping interval
     * copies write as 1000.
     */
    private int connectTimeout = 15 * 1000; // 15 seconds.
    private int readTimeout = connectTimeout;
    private int writeTimeout = connectTimeout / 15; // 1 second.
    private int pingTimeout = connectTimeout; // 15 seconds.
    private int pingInterval = writeTimeout; // 1 second.
    private TimingScheduler config;

    @NonNull
    @Override
    public TritonConfig clone() {
        try {
            return (TritonConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            ProbeConstants.logger.error("[TritonConfig]clone, error: " + e);
        }

        // If cloning throws, the error is logged and this same instance is returned.
        return this;
    }

    public CaptureProvider getDetector() {
        return detector;
    }

    /**
     * Getters return the live lists, so a caller's changes alter this config.
     */
    public List<String> getExcludedHosts() {
        return excludedHosts;
    }

    public DetectionStrategy getProbe() {
        return probe;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public int getPingTimeout() {
        return pingTimeout;
    }

    public int getPingInterval() {
        return pingInterval;
    }

    public TimingScheduler getConfig() {
        return config;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDetector(CaptureProvider detector) {
        this.detector = detector;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void setProbe(DetectionStrategy probe) {
        this.probe = probe;
    }

    public void setHosts(List<String> hosts) {
        // A null list is replaced by a new empty one, so getHosts never returns null; a given list
        // is kept as is, not copied.
        this.hosts = (hosts == null) ? new ArrayList<String>() : hosts;
    }

    public void setConfig(TimingScheduler config) {
        this.config = config;
    }
}
