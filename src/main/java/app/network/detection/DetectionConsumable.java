/*
 * Carries one detection request: a network status, UNKNOWN until set, and a lazily built JSON
 * array of path entries that DetectionTask passes on.
 */
package app.network.detection;

import androidx.annotation.Nullable;

import app.consume.base.ConsumerHolder;
import app.net.probe.ProbeConstants;
import app.net.probe.ProbeEnvironment;
import app.network.status.NetworkStatus;
import app.triton.TritonConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测可消费实体类.
 */
public class DetectionConsumable extends ConsumerHolder<DetectionTaskType, Boolean> {
	private JSONArray paths = null;
	private NetworkStatus status = NetworkStatus.UNKNOWN;

	@Nullable
	public JSONArray getPaths() {
		return paths;
	}

	public NetworkStatus getStatus() {
		return status;
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public DetectionConsumable setStatus(NetworkStatus status) {
		this.status = status;
		return this;
	}

	/**
	 * Appends a one-key object {headerPath: headerValue} only while the probe configuration exists
	 * and is enabled, so paths can stay null. A JSONException is logged and that entry dropped.
	 */
	public void addPath(String headerPath, Object headerValue) {
		TritonConfig configuration = ProbeEnvironment.getConfiguration();
		if (configuration == null || !configuration.isEnabled()) return;
		if (paths == null) {
			paths = new JSONArray();
		}
		try {
			JSONObject headerJson = new JSONObject();
			headerJson.put(headerPath, headerValue);
			paths.put(headerJson);
		} catch (JSONException error) {
			ProbeConstants.logger.error("[DetectionConsumable]nextDetectionPath, error: ", error);
		}
	}
}
