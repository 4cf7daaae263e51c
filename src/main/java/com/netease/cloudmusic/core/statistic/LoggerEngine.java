/*
 * Logger engine contract, plus a factory that builds engines.
 */
package com.netease.cloudmusic.core.statistic;

/**
 * 日志记录引擎接口
 */
interface LoggerEngine extends Logger2 {
    interface Factory {
        LoggerEngine create();
    }
}
