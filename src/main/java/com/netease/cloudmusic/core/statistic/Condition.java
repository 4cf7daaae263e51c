/*
 * Contract for a yes-or-no check of whether something is currently enabled.
 */
package com.netease.cloudmusic.core.statistic;

public interface Condition {
    boolean isEnabled();
}
