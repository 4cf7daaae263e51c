package app.net.base.core.timing.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.timing.TimingSchedule;

/**
 * Stand-in for the network-quality SDK's alarm schedule (debug builds; the SDK's timing package is
 * not in the tree): once started, an AlarmManager broadcast with the given action fires after the
 * first delay and then every interval; each alarm, delayed tick or immediate tick runs the
 * callback on this schedule's worker thread.
 */
public class AlarmTimingSchedule extends TimingSchedule {

    private final Context context;
    private final long firstDelayMillis;
    private final long intervalMillis;
    private final String action;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** index 0: the repeating alarm; 1: a one-shot delayed tick (what cancel() drops) */
    private final PendingIntent[] alarms = new PendingIntent[2];

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (running) {
                runNow();
            }
        }
    };

    public AlarmTimingSchedule(Context context, long firstDelayMillis, long intervalMillis, String action) {
        this.context = context.getApplicationContext();
        this.firstDelayMillis = firstDelayMillis;
        this.intervalMillis = intervalMillis;
        this.action = context.getPackageName() + "." + action;
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent alarmIntent(int code) {
        if (alarms[code] == null) {
            alarms[code] = PendingIntent.getBroadcast(context, code,
                    new Intent(action).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        }
        return alarms[code];
    }

    @Override
    protected void scheduleDelayed(long delayedMillis) {
        alarmManager().set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayedMillis, alarmIntent(1));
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
        alarmManager().cancel(alarmIntent(1));
    }

    @Override
    public void onCancel() {
        running = false;
        cancel();
        alarmManager().cancel(alarmIntent(0));
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException notRegistered) {
            // already unregistered
        }
    }

    @Override
    public void onStart() {
        running = true;
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(action));
        }
        alarmManager().setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + firstDelayMillis,
                intervalMillis, alarmIntent(0));
    }
}
