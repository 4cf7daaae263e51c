/*
 * Prepares the launch configuration for the module chain: it checks the context and five timing
 * values, fills a missing scheduler, host list and probe, registers a provider for the config with
 * the host, then passes the config on. The config field survives shutdown, so a warm launch reuses
 * the prepared object and only a cold launch, or a first launch, takes a fresh clone.
 */
package app.config.module;

import androidx.annotation.VisibleForTesting;

import d.g.b.a.function.Provider;
import d.g.b.a.module.AbstractModule;
import d.g.b.a.module.LaunchMode;
import d.g.b.a.module.Module;
import sdk.lifecycle.RootModule;
import app.service.proxyservice.ProxyHolder;
import app.service.proxyservice.ProxyServiceUniqueId;
import app.timing.TimingScheduler;
import app.net.base.core.timing.alarm.AlarmTimingSchedule;
import app.net.base.core.timing.never.NeverTimingSchedule;
import app.triton.TritonConfig;
import detect.strategy.rule.AlphaDetectionStrategy;
import app.net.probe.CollectionUtils;
import app.net.probe.DefaultHosts;
import app.net.probe.ProbeConstants;
import app.net.probe.ProbeEnvironment;

/**
 * Validates the config, fills in its defaults and publishes it.
 *
 * @see TritonConfig
 * @see AbstractModule
 */
public class ConfigurationModule extends AbstractModule<TritonConfig> implements RootModule<TritonConfig> {

    /**
     * Kept across shutdowns; the registered provider reads this field each time it is called.
     */
    private TritonConfig config;

    @Override
    protected void onModuleLaunch(LaunchMode mode, Module.Chain<TritonConfig> chained) throws Exception {
        if (ProbeConstants.lifecycleLogger.isEnabled()) {
            ProbeConstants.lifecycleLogger.info("[ConfigurationModule]onModuleLaunch...");
        }
        // Take a fresh copy of the config on a cold launch or when none is held.
        if (LaunchMode.COLD == mode || this.config == null) {
            this.config = chained.getConfig().clone();
        }
        if (ProbeConstants.lifecycleLogger.isEnabled()) {
            ProbeConstants.lifecycleLogger.info("[ConfigurationModule]Real config: " + this.config);
        }
        // Validation comes first, so a bad config throws before defaults, registration or the
        // chain run.
        validateConfig(this.config);
        fillDefaults(this.config);
        // The provider reads the field on each call, so a later cold launch's new config shows
        // through the same key.
        getHost().handleCall(new ProxyHolder<Provider<TritonConfig>>(ProbeConstants.ProbeKeys.configurationKey, new Provider<TritonConfig>() {
            @Override
            public TritonConfig call() {
                return ConfigurationModule.this.config;
            }
        }));
        // Runs after registration, so modules later in the chain can already look the config up by
        // its key.
        chained.proceed(mode, this.config);
    }

    @Override
    protected void onModuleShutDown(LaunchMode mode) throws Exception {
        if (ProbeConstants.lifecycleLogger.isEnabled()) {
            ProbeConstants.lifecycleLogger.info("[ConfigurationModule]onModuleShutDown...");
        }
        // Only the key is dispatched; the config field stays set for a warm relaunch.
        getHost().dispatch(ProbeConstants.ProbeKeys.configurationKey);
    }

    @Override
    protected ProxyServiceUniqueId createResult() {
        return ProbeConstants.ProbeKeys.moduleConfigurationKey;
    }

    // the helper methods for validating and filling defaults.
    //------------------------------------------------------------------------------------------------------------

    /**
     * 验证配置信息正确性，属于<strong>必须条件</strong>
     */
    @VisibleForTesting
    protected void validateConfig(TritonConfig config) {
        // A missing context fails first, before any config value is read.
        if (ProbeEnvironment.getContext() == null) {
            throw new IllegalArgumentException("Context is null!");
        }
        // Each of the five timing values may be zero but any negative one throws; the checks stop
        // at the first failure.
        if (config.getConnectTimeout() < 0) {
            throw new IllegalArgumentException("Network status cache time can not be negative!");
        }
        if (config.getWriteTimeout() < 0) {
            throw new IllegalArgumentException("Ping timeout can not be negative!");
        }
        if (config.getReadTimeout() < 0) {
            throw new IllegalArgumentException("Ping cache time can not be negative!");
        }
        if (config.getPingInterval() < 0) {
            throw new IllegalArgumentException("Socket timeout can not be negative!");
        }
        if (config.getPingTimeout() < 0) {
            throw new IllegalArgumentException("Socket cache time can not be negative!");
        }
    }

    @VisibleForTesting
    protected void fillDefaults(TritonConfig config) {
        // With debug on, a set scheduler is kept and only a null one becomes an alarm schedule
        // using 3000 ms for both timing arguments.
        if (config.isDebugEnabled()) {
            if (config.getConfig() == null) {
                config.setConfig(new AlarmTimingSchedule(ProbeEnvironment.getContext(), 3000L, 3000L, "ACTION_TRITON_ALARM_TIMING_SCHEDULE"));
            }
        } else {
            // Without real-time detection only NeverTimingSchedule is used.
            final TimingScheduler timingScheduler = config.getConfig();
            // With debug off, anything but NeverTimingSchedule is replaced: an
            // AlarmTimingSchedule, say, becomes NeverTimingSchedule and logs an error naming it,
            // while null is replaced silently.
            if (!(timingScheduler instanceof NeverTimingSchedule)) {
                config.setConfig(new NeverTimingSchedule());
                if (timingScheduler != null) {
                    ProbeConstants.lifecycleLogger.error("[ConfigurationModule]TimingSchedule is downgrade to NeverTimingSchedule from " + timingScheduler.getClass().getSimpleName() + " due to the config of realtimeDetection is false!");
                }
            }
        }
        // Hosts and probe are filled only when absent, whatever the debug setting.
        if (CollectionUtils.isEmpty(config.getHosts())) {
            config.setHosts(DefaultHosts.getHosts());
        }
        if (config.getProbe() == null) {
            config.setProbe(new AlphaDetectionStrategy());
        }
    }
}
