package com.netease.cloudmusic.log.tracker;

/**
 * Gives the statistic panel's logging methods a second interface name.
 */
public interface IPanel extends IStatisticPanel {
}
