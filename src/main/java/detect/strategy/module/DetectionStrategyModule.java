/*
 * On launch, takes the DetectionStrategy from the config's probe, registers an ObservableService
 * under the detection result key with the host, and adds itself to the strategy as a callback.
 * Each status change it receives is then emitted through that service. On shutdown it removes
 * itself and, if the service was created, passes it to the host's handleNotify. createResult names
 * the detection strategy key as this module's result.
 */
package detect.strategy.module;

import app.triton.TritonConfig;
import app.detect.strategy.DetectionStrategy;
import d.g.b.a.module.AbstractModule;
import d.g.b.a.module.LaunchMode;
import app.net.probe.ProbeConstants;
import app.service.observable.ObservableService;
import app.service.proxyservice.ProxyServiceUniqueId;
import detection.worker.NetworkDetectionCallback;
import detection.worker.NetworkDetectionStatus;

public class DetectionStrategyModule extends AbstractModule<TritonConfig> implements DetectionStrategyContract, NetworkDetectionCallback {

    private DetectionStrategy detectionStrategy;
    private ObservableService<NetworkDetectionStatus> indicatorRegistry;

    @Override
    public void onStatusChanged(NetworkDetectionStatus detection) {
        indicatorRegistry.emit(detection);
    }

    @Override
    public DetectionStrategy getDetectionStrategy() {
        return detectionStrategy;
    }

    @Override
    protected void onModuleLaunch(LaunchMode mode, Chain<TritonConfig> chain) throws Exception {

        if (ProbeConstants.logger.isEnabled()) {
            ProbeConstants.logger.info("[DetectionStrategyModule]onModuleLaunch...");
        }

        TritonConfig config = chain.getConfig();
        // getDetectionStrategy and onModuleShutDown both read this field, so they rely on launch
        // having run first.
        detectionStrategy = config.getProbe();
        // indicatorRegistry is assigned inside this call, and it must be set before addDetector
        // below so onStatusChanged has a service to emit to.
        getHost().handleCall(indicatorRegistry = new ObservableService<>(ProbeConstants.ProbeKeys.detectionResultKey));
        // add network status detection worker callback
        detectionStrategy.addDetector(this);

        // The chain continues only after registration is done, passing on the same config.
        chain.proceed(mode, config);
    }

    @Override
    protected void onModuleShutDown(LaunchMode mode) throws Exception {

        if (ProbeConstants.logger.isEnabled()) {
            ProbeConstants.logger.info("[DetectionStrategyModule]onModuleShutDown...");
        }

        detectionStrategy.removeDetector(this);
        if (indicatorRegistry != null) {
            getHost().handleNotify(indicatorRegistry);
        }
    }

    @Override
    protected ProxyServiceUniqueId createResult() {
        return ProbeConstants.ProbeKeys.detectionStrategyKey;
    }

}
