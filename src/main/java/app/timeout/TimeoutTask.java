/*
 * Runs a Provider on a shared background thread and waits at most timeoutMillis for it. On
 * timeout, interruption or an exception from the provider, execute logs a warning and returns
 * whatever result holds, which stays null unless run stored a value. A result that arrives after
 * execute has set the finished flag is discarded, because run checks that flag before storing.
 */
package app.timeout;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import d.g.b.a.function.Provider;
import sdk.android.extension.core.log.DebugLog;

public class TimeoutTask<R> implements Runnable {

    /**
     * One thread serves every instance, so a task that overran its timeout keeps running and
     * delays every task queued behind it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private Provider<R> callable;
    private long timeoutMillis;
    private AtomicBoolean finished = new AtomicBoolean(false);

    private R result;

    public TimeoutTask(Provider<R> task, long timeoutMillis) {
        this.callable = task;
        this.timeoutMillis = timeoutMillis;
    }

    @Nullable
    public R execute() {
        try {
            Future<?> future = EXECUTOR.submit(this);
            future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            DebugLog.warn("[TimeoutTask]execute error: " + e.getClass().getName());
        } catch (InterruptedException e) {
            DebugLog.warn("[TimeoutTask]execute error: " + e.getClass().getName());
        } catch (TimeoutException e) {
            DebugLog.warn("[TimeoutTask]execute error: " + e.getClass().getName());
        }
        finished.set(true);
        return result;
    }

    @Override
    public void run() {
        R r = callable.call();
        if (!finished.get()) {
            result = r;
        }
        finished.set(true);
    }
}
