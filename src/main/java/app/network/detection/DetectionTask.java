/*
 * Runs a DetectionConsumable by wrapping its status and paths in a NetworkDetectionStatus and
 * passing it to the detection strategy's detectors.
 */
package app.network.detection;

import androidx.annotation.NonNull;

import app.consume.base.AbstractConsumer;
import app.detect.strategy.DetectionStrategy;
import app.net.probe.ProbeEnvironment;
import app.net.probe.ProbeConstants.ProbeKeys;
import detect.strategy.module.DetectionStrategyContract;
import detection.worker.NetworkDetectionStatus;

/**
 * 默认的检测任务.
 */
public class DetectionTask extends AbstractConsumer<DetectionConsumable, Boolean> implements DetectionTaskType {

	public DetectionTask(@NonNull DetectionConsumable consumable) {
		super(consumable);
		// Links the consumable back to this task, so the pair reference each other.
		consumable.setConsumer(this);
	}

	@Override
	protected Boolean doConsume(Void param) {
		DetectionStrategyContract detectionStrategyContract = ProbeEnvironment.getAppComponent().obtainProxyOrNull(ProbeKeys.detectionStrategyKey);
		// Without the strategy contract or its strategy nothing is notified, yet the task still
		// reports true.
		if (detectionStrategyContract != null) {
			DetectionStrategy detectionStrategy = detectionStrategyContract.getDetectionStrategy();
			if (detectionStrategy != null) {
				detectionStrategy.notifyDetectors(new NetworkDetectionStatus(consumable.getStatus(), consumable.getPaths()));
			}
		}
		return true;
	}
}
