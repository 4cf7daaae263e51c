/*
 * Global non-final limits and switches, for example maxLogBytes 2000000 and maxEntries 10000; any
 * change affects every reader in the process.
 */
package com.netease.cloudmusic.core.statistic;

public class StatisticLimits {
    public static int maxLogBytes = 2 * 1000 * 1000;
    public static int maxLogCount = 1000;
    public static int batchSize = 50;
    public static int retryLimit = 20;
    public static int maxEntries = 5 * 2000;
    public static boolean uploadEnabled = true;
    public static boolean migrateEnabled = true;
}
