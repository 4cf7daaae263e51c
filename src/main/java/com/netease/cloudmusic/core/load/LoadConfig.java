/*
 * Holds the Executor that runs Worker instances. build() passes the Builder to the constructor,
 * and when the Builder's executor is null the constructor creates a default thread pool.
 */
package com.netease.cloudmusic.core.load;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Represents the configuration of a {@link LoadManager}.
 */
public class LoadConfig {

    /**
     * An {@code Executor} to execute {@link Worker} instances.
     */
    private Executor executor;

    private Executor createDefaultExecutor() {
        final int processors = Runtime.getRuntime().availableProcessors();
        // Core size is the processor count minus one, clamped to 2..4: 8 processors give min(7, 4)
        // = 4, and 2 processors give max(2, 1) = 2. The maximum is processors * 2 + 1, so 17 for 8
        // processors.
        final int corePoolSize = Math.max(2, Math.min(processors - 1, 4));
        final int maximumPoolSize = processors * 2 + 1;
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                30,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>()
        );
        // Core threads also exit after 30 idle seconds.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    Executor getExecutor() {
        return executor;
    }

    private LoadConfig(Builder builder) {
        executor = builder.executor;
        if (executor == null) {
            executor = createDefaultExecutor();
        }
    }

    public static final class Builder {
        private Executor executor;

        /**
         * Creates a {@link LoadConfig} instance with the current configuration.
         */
        public LoadConfig build() {
            return new LoadConfig(this);
        }
    }
}
