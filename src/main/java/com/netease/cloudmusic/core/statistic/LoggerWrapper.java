/*
 * Logger2 that builds its engine once from a factory and forwards every call to it.
 */
package com.netease.cloudmusic.core.statistic;

class LoggerWrapper implements Logger2 {
    private final LoggerEngine engine;

    LoggerWrapper(LoggerEngine.Factory loggerFactory) {
        // A null factory throws NullPointerException with this message before any engine exists.
        ParamValidator.requireNonNull(loggerFactory, "Nonnull LoggerEngineFactory must be set.");
        this.engine = loggerFactory.create();
    }

    @Override
    public void forceUpload() {
        engine.forceUpload();
    }

    @Override
    public void close() {
        engine.close();
    }

    @Override
    public void flush() {
        engine.flush();
    }

    @Override
    public void setName(String identifier) {
        engine.setName(identifier);
    }

    @Override
    public void setTag(String tag) {
        engine.setTag(tag);
    }

}
