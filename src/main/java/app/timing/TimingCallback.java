package app.timing;

import androidx.annotation.WorkerThread;

/**
 * 执行回调
 */
public interface TimingCallback {
    /**
     * 执行
     */
    @WorkerThread
    void onTrigger();
}
