/*
 * Registers the statistics services with the service locator.
 */
package com.netease.cloudmusic.core.statistic;

import com.netease.cloudmusic.common.ServiceLocator2;

/**
 * 统计组件的初始化类。
 */
public class StatisticModule {

    /**
     * 注册相关实现到{@link ServiceLocator2}
     */
    public static void init() {
        // Registers the logger service first, then the stub service.
        LoggerModule.init();
        ServiceLocator2.register(IStatisticStubService.class, new StatisticStubServiceImpl());
    }
}
