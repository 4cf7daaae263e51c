/*
 * Holds the four executors the image dispatcher moves work between and picks one by numeric id.
 * The values are copied out of a Builder when the config is constructed. Later builder setters
 * therefore do not change a config that is already built, and any executor never set on the
 * builder stays null.
 */
package com.netease.cloudmusic.image.loader;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class ExecutorConfig {

    private final Executor decodeExecutor;
    private final Executor networkExecutor;
    private final Executor backgroundExecutor;
    private final Executor diskExecutor;

    public ExecutorConfig(Builder builder) {
        decodeExecutor = builder.decodeExecutor;
        networkExecutor = builder.networkExecutor;
        backgroundExecutor = builder.backgroundExecutor;
        diskExecutor = builder.diskExecutor;
    }

    @NonNull
    public Executor getExecutor(int id) {
        if (id == 2) {
            return networkExecutor;
        } else if (id == 1) {
            return decodeExecutor;
        } else if (id == 5) {
            return diskExecutor;
        } else {
            return backgroundExecutor;
        }
    }

    /**
     * Each setter returns the builder for chaining. Each build call takes a snapshot of whatever
     * values are set at that moment.
     */
    public static final class Builder {

        private Executor networkExecutor;
        private Executor decodeExecutor;
        private Executor backgroundExecutor;
        private Executor diskExecutor;

        public ExecutorConfig build() {
            return new ExecutorConfig(this);
        }

        public Builder setNetworkExecutor(Executor executor) {
            this.networkExecutor = executor;
            return this;
        }

        public Builder setDecodeExecutor(Executor executor) {
            decodeExecutor = executor;
            return this;
        }

        public Builder setBackgroundExecutor(Executor executor) {
            backgroundExecutor = executor;
            return this;
        }

        public Builder setDiskExecutor(Executor executor) {
            diskExecutor = executor;
            return this;
        }
    }
}
