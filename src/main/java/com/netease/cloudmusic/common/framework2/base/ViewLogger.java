/*
 * Lifecycle component that reports a view's start on resume and its end on pause to the service
 * registered as statistic, under the event name view. Each report is an array of alternating keys
 * and values, with any extras from getExtras appended. The end report also carries the time since
 * the last start.
 */
package com.netease.cloudmusic.common.framework2.base;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.service.callback.Dispatcher;

import java.util.Arrays;

public class ViewLogger implements LifeCycleComponent {

    protected boolean stopped = false;
    protected long startTime;
    protected boolean destroyed;

    private Object[] appendExtras(Object[] params) {
        Object[] extras = getExtras();
        if (extras != null && extras.length > 0) {
            // Copies the base pairs and appends the extras: 6 base entries and 2 extras give 8
            // entries.
            Object[] items = Arrays.copyOf(params, params.length + extras.length);
            System.arraycopy(extras, 0, items, params.length, extras.length);
            return items;
        }
        return params;
    }

    protected Object[] getEndParams() {
        // time is in whole seconds by integer division, so 2.7 s (2,700,000,000 ns) becomes 2. An
        // end report with no earlier start measures against a startTime of 0.
        return appendExtras(new Object[]{
                "id", getViewName(),
                "type", "end",
                "time", (System.nanoTime() - startTime) / 1000000000L
        });
    }

    protected Object[] getStartParams() {
        return appendExtras(new Object[]{
                "id", getViewName(),
                "type", "start",
        });
    }

    protected String getViewName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }

    @Override
    public void onPause() {
        reportEnd();
    }

    @Override
    public void onResume() {
        reportStart();
    }

    @Override
    public void onStart() {
        stopped = false;
    }

    @Override
    public void onStop() {
        stopped = true;
    }

    protected void reportEnd() {
        ((Dispatcher) ServiceLocator2.getServiceByName("statistic")).dispatch("view", getEndParams());
    }

    protected void reportStart() {
        // The start time is taken before dispatching, and each resume overwrites it.
        startTime = System.nanoTime();
        ((Dispatcher) ServiceLocator2.getServiceByName("statistic")).dispatch("view", getStartParams());
    }

    protected Object[] getExtras() {
        return null;
    }
}
