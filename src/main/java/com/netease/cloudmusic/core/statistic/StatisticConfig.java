package com.netease.cloudmusic.core.statistic;

/**
 * 统计配置类。
 */
public class StatisticConfig {
}
