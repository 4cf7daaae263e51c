// Stand-in for the performance agent's foreground/background watcher: holds the listeners and
// tells them when the app's visible activities go to zero or come back (activityStarted and
// activityStopped are fed by the agent's instrumentation, which is not in the tree).
package com.netease.mam.agent.android.background;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();
    private final List<ApplicationStateListener> listeners = new CopyOnWriteArrayList<>();
    private int started;

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void addApplicationStateListener(ApplicationStateListener listener) {
        listeners.add(listener);
    }

    public void removeApplicationStateListener(ApplicationStateListener listener) {
        listeners.remove(listener);
    }

    public synchronized void activityStarted(Object activity) {
        if (started++ == 0) {
            for (ApplicationStateListener listener : listeners) {
                listener.applicationForegrounded(new ApplicationStateEvent(activity));
            }
        }
    }

    public synchronized void activityStopped(Object activity) {
        if (started > 0 && --started == 0) {
            for (ApplicationStateListener listener : listeners) {
                listener.applicationBackgrounded(new ApplicationStateEvent(activity));
            }
        }
    }
}
