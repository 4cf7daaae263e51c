/*
 * Factory contract that opens loggers from an engine configuration and closes loggers it made.
 */
package com.netease.cloudmusic.core.statistic;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.INoProguard;

/**
 * Logger Service 接口定义
 */
interface ILoggerService extends INoProguard {
    Logger2 newLogger(@NonNull EngineConfig engineConfig);

    void closeLogger(@NonNull Logger2 logger);
}
