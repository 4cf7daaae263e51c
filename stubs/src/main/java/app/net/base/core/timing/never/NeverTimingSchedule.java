package app.net.base.core.timing.never;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.timing.TimingSchedule;

/**
 * Stand-in for the network-quality SDK's schedule without periodic detection (the SDK's timing
 * package is not in the tree): delayed ticks are never run; an immediate tick (a forced
 * detection) runs the callback once on this schedule's worker thread.
 */
public class NeverTimingSchedule extends TimingSchedule {

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    protected void scheduleDelayed(long delayedMillis) {
    }

    @Override
    protected void runNow() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onTrigger();
                }
            }
        });
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onCancel() {
        running = false;
    }

    @Override
    public void onStart() {
        running = true;
    }
}
