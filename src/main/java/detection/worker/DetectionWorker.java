/*
 * Runs network detection tasks when a timing scheduler fires, when the network changes, or on
 * explicit request. The scheduler calls onTrigger, which hands a fresh DetectionTask to the
 * strategy, then clears it and cancels the scheduler. forceDetect resets the strategy and ticks
 * the scheduler with 0. The running flag stops repeated forced requests until a trigger completes,
 * and every path stops early while ProbeEnvironment reports detection disabled.
 */
package detection.worker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.android.extension.core.log.DebugLog;
import app.detect.strategy.DetectionStrategy;
import app.net.probe.ProbeConstants;
import app.net.probe.ProbeEnvironment;
import app.network.detection.DetectionConsumable;
import app.network.detection.DetectionTask;
import app.network.detection.DetectionTaskType;
import app.network.status.NetworkStatus;
import app.timing.TimingCallback;
import app.timing.TimingScheduler;

import java.util.concurrent.atomic.AtomicBoolean;

public class DetectionWorker implements TimingCallback {

    @Nullable
    private DetectionTaskType detectionConsumer;

    /**
     * Set to true by forceDetectIfNeeded before it forces a run, and set back to false in
     * onTrigger's finally block.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    @NonNull
    private DetectionStrategy detectionTask;

    @NonNull
    private TimingScheduler scheduler;

    /**
     * Registers itself as the scheduler callback, so the scheduler's triggers arrive in onTrigger.
     */
    DetectionWorker(@NonNull DetectionStrategy taskSource, @NonNull TimingScheduler scheduler) {
        this.detectionTask = taskSource;
        this.scheduler = scheduler;
        this.scheduler.setCallback(this);

        // 先清除一遍
        this.detectionTask.flush();
    }

    /**
     * The strategy is reset before the tick, so the forced run starts from a reset strategy. An
     * exception from either call is logged rather than propagated.
     */
    private void forceDetect() {
        if (ProbeConstants.logger.isEnabled()) {
            ProbeConstants.logger.info("[DetectionWorker]forceDetect, reset and trigger force detect...");
        }

        // 探测开关关闭后，中断探测任务
        if (!ProbeEnvironment.isEnabled()) {
            return;
        }

        try {
            detectionTask.reset();
            this.scheduler.tick(0);
        } catch (Throwable tr) {
            DebugLog.error("forceDetect error: ", tr);
        }
    }

    /**
     * A consumer is available only while it exists and has not been consumed yet.
     */
    private boolean isConsumerAvailable(DetectionTaskType detectionConsumer) {
        return detectionConsumer != null && !detectionConsumer.isConsumed();
    }

    /**
     * 触发检测
     */
    @Override
    public void onTrigger() {
        if (ProbeConstants.logger.isEnabled()) {
            ProbeConstants.logger.info("[DetectionWorker]onTriggerInThread");
        }

        // 探测开关关闭后，中断探测任务
        if (!ProbeEnvironment.isEnabled()) {
            return;
        }

        if (isConsumerAvailable(detectionConsumer)) {
            if (ProbeConstants.logger.isEnabled()) {
                ProbeConstants.logger.info("[DetectionWorker]onTriggerInThread, detectionConsumer is available, skipped");
            }

            // 上一个 task 还可用，不触发
            return;
        }

        // task 和 consumer 是一对一关系
        try {
            // The new task is stored in the field before execute runs, so that onNetworkChange can
            // see the in-flight task and cancel it.
            detectionTask.execute(detectionConsumer = new DetectionTask(new DetectionConsumable()));
        } catch (Throwable err) {
            ProbeConstants.logger.error("[DetectionWorker]onTriggerInThread, detection strategy execute error: ", err);
        } finally {
            // The consumer is cleared whether execute returned or threw, so the next trigger
            // always builds a new task.
            detectionConsumer = null; // 重置 consumer, 每次探测都是重新生成的
            running.set(false);

            if (ProbeEnvironment.isEnabled()) {
                // 执行完后就取消
                scheduler.cancel();
            }
        }
    }

    void forceDetectIfNeeded() {
        if (ProbeConstants.logger.isEnabled()) {
            ProbeConstants.logger.info("[DetectionWorker]forceDetectIfNeeded...");
        }

        synchronized (this) {
            if (isConsumerAvailable(detectionConsumer)) {
                if (ProbeConstants.logger.isEnabled()) {
                    ProbeConstants.logger.info("[DetectionWorker]forceDetectIfNeeded, detectionConsumer is available, skipped.");
                }

                // 上一个 task 还可用，不触发
                return;
            }
        }

        // compareAndSet lets only one concurrent caller through until onTrigger clears the flag.
        if (running.compareAndSet(false, true)) {
            forceDetect();
        }
    }

    /**
     * detect when network state change.
     */
    void onNetworkChange() {
        synchronized (this) {
            DetectionTaskType consumer = detectionConsumer;
            if (isConsumerAvailable(consumer)) {
                if (ProbeConstants.logger.isEnabled()) {
                    ProbeConstants.logger.info("[DetectionWorker]onNetworkChange, detectionConsumer is not consumed, then cancel...");
                }

                // Marks the outstanding task's consumable as UNKNOWN_CANCEL and applies it before
                // a new detection is forced.
                consumer.getConsumable().setStatus(NetworkStatus.UNKNOWN_CANCEL).apply();
            }
        }

        // Unlike forceDetectIfNeeded, this ignores the running flag and forces detection after
        // every network change.
        forceDetect();
    }

    /**
     * detection start
     */
    void onStart() {
        scheduler.onStart();
    }

    /**
     * detection end
     */
    void onCancel() {
        scheduler.onCancel();
    }
}
