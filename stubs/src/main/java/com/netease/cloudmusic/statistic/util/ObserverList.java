/*
 * Stand-in for the maker's report SDK observer list (not available): listeners that a task is run
 * on, in the order they were added; safe to change while dispatching.
 */
package com.netease.cloudmusic.statistic.util;

import java.util.concurrent.CopyOnWriteArrayList;

public class ObserverList<T> {
    public interface Task<T> {
        void run(T observer);
    }

    private final CopyOnWriteArrayList<T> observers = new CopyOnWriteArrayList<>();

    public void add(T observer) {
        observers.addIfAbsent(observer);
    }

    public void dispatch(Task<T> task) {
        for (T observer : observers) {
            task.run(observer);
        }
    }
}
