/*
 * Answers network-status queries from a cache held by the network-status module and can trigger a
 * fresh detection through the detection-worker module. The async path subscribes to the detection
 * result, arms a timer and forces a detection, then reports to the listener once, from whichever
 * of result or timeout comes first. The sync path wraps the async one and blocks on a lock until
 * notified or the wait ends. It then returns the cache rather than the delivered value. A disabled
 * probe environment or a missing module yields UNKNOWN.
 */
package app.triton;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import d.g.b.a.logger.NLogger;
import sdk.servicekeeper.ServiceKeeper;
import app.service.observable.subscriber.Subscriber;
import app.callback2.DetectionListener;
import app.callback2.SourceProvider;
import app.net.probe.ProbeConstants;
import app.net.probe.ProbeEnvironment;
import detection.worker.DetectionWorkerModuleApi;
import detection.worker.NetworkDetectionStatus;
import app.network.status.NetworkStatusProvider;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

class TritonNetworkDetector implements SourceProvider {

    @Override
    public NetworkDetectionStatus load(int maxWaitForLoad) {
        // A known cached status is returned at once; only an unknown one makes the caller block in
        // detectNetworkStatusSync for up to maxWaitForLoad ms.
        final NetworkDetectionStatus status = getNetworkStatusCache();
        if (status.getNetworkStatus().isUnknown()) {
            return detectNetworkStatusSync(maxWaitForLoad);
        }
        return status;
    }

    @AnyThread
    public void detectNetworkStatusAsync(@Nullable final DetectionListener listener, final int timeoutMillis) {
        if (timeoutMillis < 0) {
            throw new IllegalArgumentException("TimeoutMillis can not be negative!");
        }

        // When disabled, the listener still gets UNKNOWN at once, and no timer or detection is
        // started.
        if (!ProbeEnvironment.isEnabled()) {
            ProbeConstants.logger.warn("[TritonApiImpl]detectNetworkStatusAsync, Triton is not running");
            if (listener != null) {
                listener.onDetected(NetworkDetectionStatus.UNKNOWN);
            }
            return;
        }

        // Shared by the subscriber and the timer task; getAndSet lets exactly one of them report.
        final AtomicBoolean called = new AtomicBoolean(false);
        final ServiceKeeper keeper = ProbeEnvironment.getAppComponent();
        DetectionWorkerModuleApi moduleApi = keeper.obtainProxyOrNull(ProbeConstants.ProbeKeys.detectionWorkerKey);
        if (moduleApi == null) {
            if (listener != null) {
                listener.onDetected(NetworkDetectionStatus.UNKNOWN);
            }
            return;
        }

        // 监听结果，等待执行触发时机主动刷新的回调
        if (listener != null) {
            // Each call with a listener creates its own Timer thread, and both the subscriber and
            // the timer task cancel it.
            final Timer timer = new Timer();
            final Subscriber<NetworkDetectionStatus> _subscriber = new Subscriber<NetworkDetectionStatus>() {
                @Override
                public void onEmit(NetworkDetectionStatus data) {
                    // The winning result cancels the timer and unsubscribes before reporting, so
                    // this subscriber reports at most once.
                    if (!called.getAndSet(true)) {
                        timer.cancel();
                        keeper.unsubscribeOrFalse(ProbeConstants.ProbeKeys.detectionResultKey, this);
                        listener.onDetected(data);
                    }
                }
            };

            // 1.注册结果回调
            final boolean subscribed = keeper.subscribeOrFalse(ProbeConstants.ProbeKeys.detectionResultKey, _subscriber);

            // 2.超时检测
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    if (!called.getAndSet(true)) {
                        // Only reports the cache if never subscribed or this removal succeeded, so a
                        // result racing in is not reported twice.
                        if (!subscribed || keeper.unsubscribeOrFalse(ProbeConstants.ProbeKeys.detectionResultKey, _subscriber)) {
                            // 订阅移除成功，说明尚未回调
                            listener.onDetected(getNetworkStatusCache());
                        }
                    }
                }
            }, timeoutMillis);
        }

        // 强制刷新一次网络状库
        moduleApi.forceDetectIfNeeded();
    }

    /**
     * Detects the network quality, waiting at most the given time.
     *
     * @param maxWaitForLoad The max wait for load.
     * @return the latest network quality.
     */
    @NonNull
    @WorkerThread
    public NetworkDetectionStatus detectNetworkStatusSync(int maxWaitForLoad) {
        // Checked here too because the value is also passed to Object.wait, where 0 means no time
        // limit, so a zero wait ends only when the listener notifies or the thread is interrupted.
        if (maxWaitForLoad < 0) {
            throw new IllegalArgumentException("TimeoutMillis can not be negative!");
        }

        if (!ProbeEnvironment.isEnabled()) {
            ProbeConstants.logger.warn("[TritonApiImpl]detectNetworkStatusSync, Triton is not running");
            return NetworkDetectionStatus.UNKNOWN;
        }

        // A flag records a notify that comes before the wait begins, so it is not lost.
        final Object lock = new Object();
        final AtomicBoolean done = new AtomicBoolean(false);
        // The status handed to this listener is ignored: the listener only sets done and wakes the
        // waiter, and the result is read back from the cache afterwards.
        detectNetworkStatusAsync(new DetectionListener() {
            @Override
            public void onDetected(@NonNull NetworkDetectionStatus status) {
                try {
                    synchronized (lock) {
                        done.set(true);
                        lock.notify();
                        NLogger logger = ProbeConstants.logger;
                        if (logger.isEnabled()) {
                            logger.info("[Triton]detectNetworkStatus, notify success");
                        }
                    }
                } catch (Throwable e) {
                    ProbeConstants.logger.error("[Triton]detectNetworkStatus, notify error: ", e);
                }
            }
        }, maxWaitForLoad);

        // 等待waitTimeout后根据最近一次网络状况返回
        try {
            synchronized (lock) {
                // Skips the wait when the listener has already run before the lock was taken.
                if (!done.get()) {
                    lock.wait(maxWaitForLoad);
                }
            }
            NLogger logger = ProbeConstants.logger;
            if (logger.isEnabled()) {
                logger.info("[Triton]detectNetworkStatus, after wait");
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early; it is logged and the current cache is still
            // returned.
            ProbeConstants.logger.error("[Triton]detectNetworkStatus, wait error: ", e);
        }
        return getNetworkStatusCache();
    }

    @NonNull
    @AnyThread
    public NetworkDetectionStatus getNetworkStatusCache() {
        if (!ProbeEnvironment.isEnabled()) {
            ProbeConstants.logger.warn("[TritonApiImpl]getNetworkStatusCache, Triton is not running");
            return NetworkDetectionStatus.UNKNOWN;
        }

        ServiceKeeper keeper = ProbeEnvironment.getAppComponent();
        // Without a registered status module the answer is UNKNOWN, the same as when the
        // environment is off.
        NetworkStatusProvider statusModuleApi = keeper.obtainProxyOrNull(ProbeConstants.ProbeKeys.networkStatusKey);
        if (statusModuleApi != null) {
            return statusModuleApi.getNetworkStatus();
        }

        return NetworkDetectionStatus.UNKNOWN;
    }
}
