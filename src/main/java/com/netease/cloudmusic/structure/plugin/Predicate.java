/*
 * Tests a state value, given an extra boolean flag named root.
 */
package com.netease.cloudmusic.structure.plugin;

public interface Predicate<T> {
    boolean test(boolean root, T state);
}
