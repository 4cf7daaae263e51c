/*
 * Logger factory that wraps a BILoggerEngine in a LoggerWrapper, and closes loggers.
 */
package com.netease.cloudmusic.core.statistic;

import androidx.annotation.NonNull;

/**
 * Logger 的工厂类
 */
class LoggerServiceImpl implements ILoggerService {
    @Override
    public Logger2 newLogger(@NonNull EngineConfig engineConfig) {
        // LoggerWrapper calls the factory in its own constructor, so the engine is built at once.
        return new LoggerWrapper(() -> new BILoggerEngine(engineConfig));
    }

    @Override
    public void closeLogger(@NonNull Logger2 logger) {
        logger.close();
    }
}
