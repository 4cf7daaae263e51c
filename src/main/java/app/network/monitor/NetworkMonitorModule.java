/*
 * Connects connectivity broadcasts to an observable under networkMonitorKey. A broadcast makes
 * NetworkMonitor2 call onNetworkChanged, which resyncs the connection tag. A changed tag calls
 * onNetworkTypeChanged, which emits an empty event on the key that NetworkStatusModule subscribes
 * to.
 */
package app.network.monitor;

import android.content.Context;

import app.net.probe.ProbeConstants;
import app.net.probe.ProbeConstants.ProbeKeys;
import app.net.probe.ProbeEnvironment;
import app.service.observable.VoidObservable;
import app.triton.TritonConfig;
import d.g.b.a.logger.NLogger;
import d.g.b.a.module.AbstractModule;
import d.g.b.a.module.LaunchMode;
import d.g.b.a.module.Module;
import d.g.b.a.util.ObjectUtils;

public class NetworkMonitorModule extends AbstractModule<TritonConfig>
		implements Module<TritonConfig>,
		NetworkChangeListener, NetworkTypeListener {

	private NetworkMonitor2 monitor;
	private NetInformationManager netInfoManager;
	private VoidObservable provider;

	@Override
	public void onNetworkTypeChanged(String networkType) {
		// Guards against callbacks arriving before launch has created the manager and observable.
		if (ObjectUtils.allNonNull(netInfoManager, provider)) {
			provider.emitEmpty();
		}
	}

	@Override
	public void onNetworkChanged() {
		// The monitor listens before netInfoManager exists, so a broadcast in that window is
		// dropped here.
		if (ObjectUtils.allNonNull(netInfoManager, monitor)) {
			netInfoManager.syncNetworkType();
		}
	}

	@Override
	public void onModuleLaunch(LaunchMode launchMode, Chain<TritonConfig> chain) throws Exception {
		NLogger log = ProbeConstants.logger;
		if (log.isEnabled()) {
			log.info("[NetworkMonitorModule]onModuleLaunch...");
		}
		// Stops the monitor from a previous launch, so a relaunch does not leave two receivers
		// registered.
		if (monitor != null) {
			monitor.stop();
		}
		Context context = ProbeEnvironment.getContext();
		monitor = new NetworkMonitor2();
		monitor.start(context);
		monitor.addListener(this);

		netInfoManager = new NetInformationManager(context);
		netInfoManager.addListener(this);

		provider = new VoidObservable(ProbeKeys.networkMonitorKey);
		getHost().handleCall(provider);
		chain.proceed(launchMode, chain.getConfig());
	}

	@Override
	public void onModuleShutDown(LaunchMode launchMode) throws Exception {
		NLogger log = ProbeConstants.logger;
		if (log.isEnabled()) {
			log.info("[NetworkMonitorModule]onModuleShutDown...");
		}
		if (monitor != null) {
			monitor.removeListener(this);
			monitor.stop();
		}
		// The observable is only created at launch, so a shutdown before any launch skips
		// handleNotify.
		if (provider != null) {
			getHost().handleNotify(provider);
		}
	}

}
