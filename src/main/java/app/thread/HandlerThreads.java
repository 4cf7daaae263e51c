/*
 * Hands out Handlers bound to HandlerThreads through a process-wide singleton; each thread is
 * created and started lazily, one per name. getThread looks up and creates under a lock on the
 * map, so concurrent callers with the same name share one thread.
 */
package app.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Keeps one started {@link HandlerThread} per name.
 */
public final class HandlerThreads {

    private static HandlerThreads instance;

    private final HashMap<String, HandlerThread> threads = new HashMap<>();

    private HandlerThreads() {

    }

    private final HandlerThread getThread(String name) {
        synchronized (threads) {
            HandlerThread handlerThread = threads.get(name);
            if (handlerThread == null) {
                handlerThread = new HandlerThread(threadName(name));
                handlerThread.start();
                threads.put(name, handlerThread);
            }
            return handlerThread;
        }
    }

    private static final String threadName(String name) {
        // Names are keyed as given, so null, empty and "Default" get separate threads even though
        // all three are named HT-Default.
        return "HT-" + (TextUtils.isEmpty(name) ? "Default" : name);
    }

    /**
     * Get singleton instance of {@linkplain HandlerThreads}
     *
     * @return the singleton.
     */
    public static synchronized HandlerThreads getInstance() {
        if (instance == null) {
            instance = new HandlerThreads();
        }

        return instance;
    }

    public final Handler getDefaultHandler() {
        return getHandler("Default");
    }

    public final Handler getHandler(String name) {
        HandlerThread thread = getThread(name);
        // A new Handler is built on every call; only the thread and its looper are shared.
        return new Handler(thread.getLooper());
    }
}
