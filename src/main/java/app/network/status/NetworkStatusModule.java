/*
 * Keeps the latest network detection result for getNetworkStatus. Launch builds the holder and
 * seeds it with UNKNOWN. It then subscribes to detection results, which overwrite the holder, and
 * to network-monitor events, which clear it. Shutdown unsubscribes both.
 */
package app.network.status;

import app.net.probe.ProbeConstants;
import app.net.probe.ProbeConstants.ProbeKeys;
import app.service.observable.subscriber.Subscriber;
import app.service.observable.subscriber.VoidSubscriber;
import app.service.proxyservice.ProxyServiceUniqueId;
import app.triton.TritonConfig;
import d.g.b.a.function.Provider;
import d.g.b.a.lazy.TimedLazy;
import d.g.b.a.lazy.ValueHolder;
import d.g.b.a.logger.NLogger;
import d.g.b.a.module.AbstractModule;
import d.g.b.a.module.LaunchMode;
import detection.worker.NetworkDetectionStatus;

/**
 * 网络状态变化模块.
 */
public class NetworkStatusModule extends AbstractModule<TritonConfig> implements NetworkStatusProvider {

	/**
	 * Null until onModuleLaunch, so getNetworkStatus and both listeners must not run earlier.
	 */
	protected ValueHolder<NetworkDetectionStatus> statusHolder;
	/**
	 * 监听网络变化，清除缓存的网络状态.
	 */
	VoidSubscriber resetListener = new VoidSubscriber() {
		@Override
		public void onEvent() {
			// After a connection change the cached result is discarded, so a status detected on
			// the old network is not served for the new one.
			statusHolder.clear();
		}
	};

	/**
	 * 监听网络探测结果更新.
	 */
	Subscriber<NetworkDetectionStatus> updateListener = new Subscriber<NetworkDetectionStatus>() {

		@Override
		public void onEmit(NetworkDetectionStatus status) {
			updateNetworkStatus(status);
		}
	};

	@Override
	public NetworkDetectionStatus getNetworkStatus() {
		return statusHolder.get();
	}

	@Override
	protected void onModuleLaunch(LaunchMode launchMode, Chain<TritonConfig> chain) throws Exception {
		NLogger log = ProbeConstants.logger;
		if (log.isEnabled()) {
			log.info("[NetworkStatusModule]onModuleLaunch...");
		}

		final TritonConfig config = chain.getConfig();

		// Built before seeding and subscribing because both listeners and updateNetworkStatus
		// dereference it. The holder takes the configured connect timeout and a provider that
		// yields UNKNOWN, which its log line calls a reset.
		statusHolder = new TimedLazy<NetworkDetectionStatus>(config.getConnectTimeout(), new Provider<NetworkDetectionStatus>() {
			@Override
			public NetworkDetectionStatus call() {
				NLogger log = ProbeConstants.logger;
				if (log.isEnabled()) {
					log.info("[NetworkStatusModule]Reset NetworkStatus to UNKNOWN.");
				}
				return NetworkDetectionStatus.UNKNOWN;
			}
		});

		updateNetworkStatus(NetworkDetectionStatus.UNKNOWN);

		// Subscribing after seeding means a result delivered at once cannot be overwritten by the
		// initial UNKNOWN.
		getHost().subscribe(ProbeKeys.detectionResultKey, updateListener);
		getHost().subscribe(ProbeKeys.networkMonitorKey, resetListener);

		chain.proceed(launchMode, config);
	}

	@Override
	protected void onModuleShutDown(LaunchMode launchMode) throws Exception {
		NLogger log = ProbeConstants.logger;
		if (log.isEnabled()) {
			log.info("[NetworkStatusModule]onModuleShutDown...");
		}
		getHost().unsubscribe(ProbeKeys.detectionResultKey, updateListener);
		getHost().unsubscribe(ProbeKeys.networkMonitorKey, resetListener);
	}

	@Override
	protected ProxyServiceUniqueId createResult() {
		// Identifies this module by networkStatusKey.
		return ProbeKeys.networkStatusKey;
	}

	protected void updateNetworkStatus(NetworkDetectionStatus detectionResult) {
		NLogger log = ProbeConstants.logger;
		if (log.isEnabled()) {
			log.info("[NetworkStatusModule]updateNetworkStatus, networkDetectionResult: " + detectionResult);
		}

		statusHolder.set(detectionResult);
	}
}
