/*
 * Wires a DetectionWorker into the module lifecycle. At launch it builds the worker from the
 * host's detection strategy proxy and the scheduler held in the config, then continues the chain.
 * SDK start and stop start or cancel the worker and subscribe or unsubscribe a listener that
 * forwards network changes to it.
 */
package detection.worker;

import detect.strategy.module.DetectionStrategyContract;
import d.g.b.a.module.AbstractModule;
import d.g.b.a.module.LaunchMode;
import app.net.probe.ProbeConstants;
import app.service.observable.subscriber.VoidSubscriber;
import app.service.proxyservice.ProxyServiceUniqueId;
import app.triton.TritonConfig;

public class DetectionWorkerModule extends AbstractModule<TritonConfig> implements DetectionWorkerModuleApi {

    private DetectionWorker detectionWorker;

    /**
     * 监听网络变更事件
     */
    private VoidSubscriber networkChangeListener = new VoidSubscriber() {
        @Override
        public void onEvent() {
            if (ProbeConstants.logger.isEnabled()) {
                ProbeConstants.logger.info("[DetectionWorkerModule]networkChangeSubscriber received");
            }

            // The field is read once into a local, so the null check and the call use the same
            // worker.
            DetectionWorker worker = detectionWorker;
            if (worker != null) {
                worker.onNetworkChange();
            }
        }
    };

    @Override
    protected void onModuleLaunch(LaunchMode mode, final Chain<TritonConfig> chain) throws Exception {
        if (ProbeConstants.logger.isEnabled()) {
            ProbeConstants.logger.info("[DetectionWorkerModule]onModuleLaunch...");
        }

        LaunchMode launchInfo = mode;
        TritonConfig config = chain.getConfig();

        DetectionStrategyContract strategyProvider = getHost().obtainProxyOrNull(ProbeConstants.ProbeKeys.detectionStrategyKey);

        // config.getConfig() supplies the TimingScheduler that drives the worker's triggers.
        detectionWorker = new DetectionWorker(strategyProvider.getDetectionStrategy(), config.getConfig());

        // The chain continues only after the worker exists, so later modules run with it in place.
        chain.proceed(launchInfo, config);
    }

    @Override
    protected void onModuleShutDown(LaunchMode mode) throws Exception {
        if (ProbeConstants.logger.isEnabled()) {
            ProbeConstants.logger.info("[DetectionWorkerModule]onModuleShutDown...");
        }
    }

    @Override
    protected ProxyServiceUniqueId createResult() {
        return ProbeConstants.ProbeKeys.detectionWorkerKey;
    }

    @Override
    public void onSDKStart(LaunchMode launchInfo) throws Exception {
        super.onSDKStart(launchInfo);

        if (detectionWorker != null) {
            detectionWorker.onStart();
        }
        // The worker is started before the subscription, so a network change never reaches a
        // worker that has not started.
        getHost().subscribe(ProbeConstants.ProbeKeys.networkMonitorKey, networkChangeListener);
    }

    @Override
    public void onSDKStop(LaunchMode launchInfo) throws Exception {
        super.onSDKStop(launchInfo);

        // No null check here, unlike onSDKStart; this relies on launch having built the worker.
        detectionWorker.onCancel();
        getHost().unsubscribe(ProbeConstants.ProbeKeys.networkMonitorKey, networkChangeListener);
    }

    @Override
    public void forceDetectIfNeeded() {
        // Before launch the worker is null, and the call does nothing.
        if (this.detectionWorker != null) {
            this.detectionWorker.forceDetectIfNeeded();
        }
    }
}
