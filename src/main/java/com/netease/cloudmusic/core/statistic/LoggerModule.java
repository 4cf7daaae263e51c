/*
 * Registers the logger factory service with the service locator.
 */
package com.netease.cloudmusic.core.statistic;

import com.netease.cloudmusic.common.ServiceLocator2;

/**
 * Log 组件的初始化服务类
 */
class LoggerModule {

    public static void init() {
        ServiceLocator2.register(ILoggerService.class, new LoggerServiceImpl());
    }
}
