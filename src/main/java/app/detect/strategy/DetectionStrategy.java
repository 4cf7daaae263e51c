package app.detect.strategy;

import detection.worker.NetworkDetectionCallback;
import detection.worker.NetworkDetectionStatus;
import app.network.detection.DetectionTaskType;
import app.execute.Executable;

/**
 * A strategy for detecting the network state, with observers that get the detection status.
 *
 * @see NetworkDetectionStatus
 * @see NetworkDetectionCallback
 * @see AbstractDetectionStrategy
 */
public interface DetectionStrategy extends Executable<DetectionTaskType, Void> {

    /**
     * Try to notify all of the {@link #addDetector(NetworkDetectionCallback)}
     */
    void notifyDetectors(NetworkDetectionStatus status);

    /**
     * Declared without documented behaviour; what it does is left to implementations.
     */
    void flush();

    /**
     * Add a new {@link NetworkDetectionCallback}.
     *
     * @return returns true if the detector is added, false otherwise.
     */
    boolean addDetector(NetworkDetectionCallback detector);

    /**
     * Remove a {@link NetworkDetectionCallback}.
     *
     * @see #addDetector(NetworkDetectionCallback)
     * @return returns true if the detector is removed, false otherwise.
     */
    boolean removeDetector(NetworkDetectionCallback detector);

    /**
     * Execute the detection process.
     *
     * @param taskType The input parameter.
     */
    Void execute(DetectionTaskType taskType);
}
