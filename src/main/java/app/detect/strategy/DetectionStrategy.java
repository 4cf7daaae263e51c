package app.detect.strategy;

import app.net.probe.component.detection.DetectionObserver;
import detection.worker.NetworkDetectionStatus;
import app.network.detection.DetectionTaskType;
import app.execute.Executable;

/**
 * A strategy for detecting the network state, with observers that get the detection status.
 *
 * @see NetworkDetectionStatus
 * @see DetectionObserver
 * @see AbstractDetectionStrategy
 */
public interface DetectionStrategy extends Executable {

    /**
     * Try to notify all of the {@link #addDetector(DetectionObserver)}
     */
    void notifyDetectors(NetworkDetectionStatus status);

    /**
     * Declared without documented behaviour; what it does is left to implementations.
     */
    void flush();

    /**
     * Add a new {@link DetectionObserver}.
     *
     * @return returns true if the detector is added, false otherwise.
     */
    boolean addDetector(DetectionObserver detector);

    /**
     * Remove a {@link DetectionObserver}.
     *
     * @see #addDetector(DetectionObserver)
     * @return returns true if the detector is removed, false otherwise.
     */
    boolean removeDetector(DetectionObserver detector);

    /**
     * Execute the detection process.
     *
     * @param taskType The input parameter.
     */
    Void execute(DetectionTaskType taskType);
}
