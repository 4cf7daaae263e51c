package app.network.status;

import d.g.b.a.module.Module;
import detection.worker.NetworkDetectionStatus;
import app.triton.TritonConfig;

/**
 * 网络状态接口.
 */
public interface NetworkStatusProvider extends Module<TritonConfig> {
	/**
	 * 网络状态.
	 *
	 * @return 细粒度的网络状态
	 */
	NetworkDetectionStatus getNetworkStatus();
}
