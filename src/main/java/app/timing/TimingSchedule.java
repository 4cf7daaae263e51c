/*
 * Base scheduler that gates every tick on the running flag, then calls scheduleDelayed for a
 * positive delay and runNow otherwise. Subclasses supply both methods. running starts false, so
 * ticks are ignored until a subclass sets it.
 */
package app.timing;

import sdk.android.extension.core.log.DebugLog;

/**
 * 定时任务
 */
public abstract class TimingSchedule implements TimingScheduler {

    protected TimingCallback callback;

    protected boolean running = false;

    @Override
    public final void tick(long delayedMillis) {
        if (!running) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.warn("TimingSchedule[" + getClass().getSimpleName()
                        + "] is not running. Ignored.");
            }
            return;
        }
        if (delayedMillis > 0L) {
            scheduleDelayed(delayedMillis);
        } else {
            runNow();
        }
    }

    @Override
    public void setCallback(TimingCallback callback) {
        this.callback = callback;
    }

    protected abstract void scheduleDelayed(long delayedMillis);

    protected abstract void runNow();
}
