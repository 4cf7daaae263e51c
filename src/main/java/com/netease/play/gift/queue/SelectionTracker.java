/*
 * Tracks items with a selected flag and supports membership checks, updates, removal and reset.
 */
package com.netease.play.gift.queue;

public interface SelectionTracker<T> {
    boolean contains(T item);

    void update(T item, boolean selected, boolean notify);

    boolean remove(T item);

    void put(T item, boolean selected);

    boolean isEmpty();

    boolean removeIfPresent(T item);

    void reset();
}
