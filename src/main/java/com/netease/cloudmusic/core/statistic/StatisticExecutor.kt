package com.netease.cloudmusic.core.statistic

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Background executor the statistic stubs start their logger from.
 */
internal object StatisticExecutor : Executor by Executors.newSingleThreadExecutor({ Thread(it, "StatisticExecutor") })
