/*
 * Shared constants for the probe package: two NLogger instances and a set of service keys, each
 * identified by a string. The general logger is imported statically by the network, ping and
 * socket helpers, which check isEnabled() before most of their output. Each key pairs a fixed
 * identifier string with the type of the service or event it names. ProbeEnvironment uses
 * configurationKey to look up a TritonConfig provider in the ServiceKeeper.
 */
package app.net.probe;

import d.g.b.a.function.Provider;
import d.g.b.a.logger.NLogger;
import app.service.observable.ObservableServiceUniqueId;
import app.service.proxyservice.ProxyServiceUniqueId;
import app.triton.TritonConfig;
import detection.worker.DetectionWorkerModuleApi;
import detection.worker.NetworkDetectionStatus;
import detect.strategy.module.DetectionStrategyContract;
import app.network.status.NetworkStatusProvider;

public final class ProbeConstants {

    public static final NLogger logger = new NLogger();

    public static final NLogger lifecycleLogger = new NLogger();

    /**
     * Fields declared in an interface are implicitly public, static and final, so each key is
     * created once and shared by every caller.
     */
    public interface ProbeKeys {
        ProxyServiceUniqueId<?> moduleConfigurationKey =
                new ProxyServiceUniqueId<>("SUID__MODULE_CONFIGURATION");

        ProxyServiceUniqueId<DetectionStrategyContract> detectionStrategyKey =
                new ProxyServiceUniqueId<>("SUID__MODULE_DETECTION_STRATEGY");

        ProxyServiceUniqueId<DetectionWorkerModuleApi> detectionWorkerKey =
                new ProxyServiceUniqueId<>("SUID__MODULE_DETECTION_WORKER");

        ProxyServiceUniqueId<NetworkStatusProvider> networkStatusKey =
                new ProxyServiceUniqueId<>("SUID__MODULE_NETWORK_STATUS");

        ObservableServiceUniqueId<Void> networkMonitorKey =
                new ObservableServiceUniqueId<>("SUID__OBSERVABLE_NETWORK_MONITOR");

        ObservableServiceUniqueId<NetworkDetectionStatus> detectionResultKey =
                new ObservableServiceUniqueId<>("SUID__OBSERVABLE_DETECTION_RESULT");

        ProxyServiceUniqueId<Provider<TritonConfig>> configurationKey =
                new ProxyServiceUniqueId<>("SUID__GET_CONFIGURATION");
    }
}
