package com.netease.cloudmusic.core.load;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.netease.cloudmusic.utils.AppUtils;

import java.util.Collections;
import java.util.List;

/**
 * A uniform load manager.
 * <p/>
 * This class creates and gets an instance of itself. Before you use it, you must create an instance with {@link
 * #init(Context, LoadConfig)}.
 * <p/>
 * To create a {@link Transaction} of works, call {@link #createTransaction(String, List)}, if you have more than one
 * top-level works, or {@link #transactionOf(String, Work)}, if you have only one.
 * <p/>
 * If you need to know if something bad happens to your loading process or what the progress is, you need to register a
 * {@link android.content.BroadcastReceiver} to receive loading events.
 */
public class LoadManager {
    /**
     * Guarded by lock in both reading and writing.
     */
    private static LoadManager instance;
    private static final Object lock = new Object();

    private Dispatcher dispatcher;
    private Scheduler scheduler;

    private LoadManager(Context context, LoadConfig config) {
        dispatcher = new Dispatcher();
        scheduler = new Scheduler(context.getApplicationContext(), config, dispatcher);
    }

    /**
     * Gets the instance of {@code LoadManager} which should not be {@code null}. Be careful when using this method in
     * your code.
     */
    public static LoadManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                throw new IllegalStateException("LoadManager is not initialized.");
            }
            return instance;
        }
    }

    /**
     * Creates a {@code LoadManager} instance.
     */
    public static void init(Context context, LoadConfig config) {
        synchronized (lock) {
            // Calling init twice throws only in debuggable builds; otherwise the new manager
            // replaces the old one, and the scheduler state built so far is lost.
            if (instance != null && AppUtils.isDebuggable()) {
                throw new IllegalStateException("LoadManager is already initialized.");
            }
            instance = new LoadManager(context, config);
        }
    }

    public static LoadEvent parseEvent(Intent intent) {
        // An unknown action keeps type -1 and is parsed as a finished event.
        int type = -1;
        String action = intent.getAction();
        if ("com.netease.cloudmusic.load.WORK_FINISHED".equals(action)) {
            type = LoadEvent.TYPE_WORK_FINISHED;
        } else if ("com.netease.cloudmusic.load.CHAIN_FINISHED".equals(action)) {
            type = LoadEvent.TYPE_CHAIN_FINISHED;
        } else if ("com.netease.cloudmusic.load.PROGRESS_CHANGED".equals(action)) {
            type = LoadEvent.TYPE_PROGRESS_CHANGED;
        }
        LoadEvent.Builder builder = new LoadEvent.Builder()
                .setType(type)
                .setTransaction(intent.getBundleExtra("transaction"));
        if (type == LoadEvent.TYPE_PROGRESS_CHANGED) {
            return builder
                    .setProgress(intent.getLongExtra("progress", 0))
                    .setMax(intent.getLongExtra("max", 0))
                    .build();
        } else {
            return builder
                    .setState(intent.getIntExtra("state", Work.STATE_FAILED))
                    .setOutput(intent.getBundleExtra("output"))
                    .build();
        }
    }

    /**
     * Registers a {@link android.content.BroadcastReceiver} to receive all three kinds of loading events: work
     * finished, chain finished and progress changed.
     * <p/>
     * The registered receiver will be called on UI thread. When it receives an event, use {@link #parseEvent(Intent)}
     * to convert it to a {@link LoadEvent} object.
     */
    public static void registerEventReceiver(Context context, BroadcastReceiver receiver) {
        // These action strings must match the ones Scheduler and Worker broadcast.
        IntentFilter filter = new IntentFilter("com.netease.cloudmusic.load.WORK_FINISHED");
        filter.addAction("com.netease.cloudmusic.load.CHAIN_FINISHED");
        filter.addAction("com.netease.cloudmusic.load.PROGRESS_CHANGED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before Android 13 the signature permission declared in the manifest keeps other apps'
            // broadcasts out, as ContextCompat does for RECEIVER_NOT_EXPORTED.
            context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Creates a {@link Transaction} with given top-level {@link Work} instance.
     *
     * @param name a name of the {@link Work} for being grouped.
     * @param work a top-level Work.
     * @return the {@link Transaction} instance.
     */
    public Transaction transactionOf(String name, Work work) {
        return createTransaction(name, Collections.singletonList(work));
    }

    /**
     * Creates a {@link Transaction} with given top-level {@link Work} instances.
     *
     * @param name  a name of the group of {@link Work}s that are being created.
     * @param works a list of top-level Works.
     * @return the {@link Transaction} instance.
     */
    public Transaction createTransaction(String name, List<Work> works) {
        return new Transaction(this, name, works);
    }

    Dispatcher getDispatcher() {
        return dispatcher;
    }

    Scheduler getScheduler() {
        return scheduler;
    }
}
