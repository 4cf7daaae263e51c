/*
 * Runs a strategy's detect for a task behind a re-entry flag and finishes a non-null task left
 * unconsumed with the UNKNOWN status, even when detect throws. Callbacks live in an
 * insertion-ordered set, so notifyDetectors reaches each distinct callback once, in the order it
 * was added.
 */
package app.detect.strategy;

import detection.worker.NetworkDetectionCallback;
import detection.worker.NetworkDetectionStatus;
import app.network.detection.DetectionTaskType;
import app.network.status.NetworkStatus;
import app.execute.composite.AbstractCompositeExecutable;
import app.net.probe.ProbeConstants;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 所有检测策略均应继承自此抽象类，以确保遵循正确的流程。
 *
 * @param <ChildrenExecuteResult> 代表被指定的执行结果类型。
 */
public abstract class AbstractDetectionStrategy<ChildrenExecuteResult> extends AbstractCompositeExecutable<DetectionTaskType, Void, ChildrenExecuteResult> implements DetectionStrategy {

    /**
     * 标志着当前策略是否正在执行
     */
    private boolean executing = false;

    /**
     * A LinkedHashSet: adding a callback already present returns false and keeps its first
     * position.
     */
    private Set<NetworkDetectionCallback> detectors = new LinkedHashSet<>();


    @Override
    public void notifyDetectors(NetworkDetectionStatus status) {
        for (final NetworkDetectionCallback detector : this.detectors) {
            detector.onStatusChanged(status);
        }
    }

    @Override
    public boolean addDetector(NetworkDetectionCallback detector) {
        return this.detectors.add(detector);
    }

    @Override
    public boolean removeDetector(NetworkDetectionCallback detector) {
        return this.detectors.remove(detector);
    }

    /**
     * Runs {@link #detect(DetectionTaskType)} unless already executing; errors are logged and rethrown.
     */
    @Override
    public final Void execute(final DetectionTaskType type) {
        // A nested call returns null at once, outside the try, so it never applies the UNKNOWN
        // fallback to its own task.
        if (this.executing) {
            if (ProbeConstants.lifecycleLogger.isEnabled()) {
                ProbeConstants.lifecycleLogger.info("[AbstractDetectionStrategy]execute, is already executing, ignored.");
            }
            return null;
        }
        this.executing = true;
        try {
            this.detect(type);
        } catch (Throwable t) {
            ProbeConstants.lifecycleLogger.error("[AbstractDetectionStrategy]execute, error: ", t);
            // The error is rethrown, but the finally block still clears the flag and finishes the
            // task first.
            throw t;
        } finally {
            this.executing = false;
            // Finish a task that was not consumed with the UNKNOWN status.
            if (type != null && !type.isConsumed()) {
                // If detect returns without consuming the task, its consumable gets UNKNOWN and
                // apply consumes through its consumer.
                type.getConsumable().setStatus(NetworkStatus.UNKNOWN).apply();
            }
        }
        return null;
    }

    /**
     * Runs the actual detection for the task.
     */
    protected abstract void detect(DetectionTaskType type);
}
