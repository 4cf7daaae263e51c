package app.callback2;

import androidx.annotation.WorkerThread;

import detection.worker.NetworkDetectionStatus;

/**
 * Provides a {@link NetworkDetectionStatus} on a worker thread.
 */
public interface SourceProvider {

    /**
     * @return The status.
     */
    @WorkerThread
    NetworkDetectionStatus load(int random);
}
