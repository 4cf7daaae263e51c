package com.netease.cloudmusic.impress;

/**
 * Implemented by views that supply their own strategy. The ancestor search and traversal pick
 * these up.
 */
public interface ImpressStrategyProvider {
    /**
     * 获取item的策略
     *
     * @return ImpressStrategy
     */
    ImpressStrategy getImpressStrategy();
}
