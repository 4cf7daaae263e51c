package com.netease.cloudmusic.core.load;

import android.os.Bundle;

/**
 * Represents an event broadcast during a loading process.
 */
public final class LoadEvent {
    /**
     * Gets the type of this event. It can be {@link #TYPE_WORK_FINISHED}, {@link #TYPE_CHAIN_FINISHED} or
     * {@link #TYPE_PROGRESS_CHANGED}.
     */
    public final int type;
    /**
     * Gets the state when the event is broadcast. A state can be {@link Work#STATE_DONE} or {@link
     * Work#STATE_FAILED}.
     */
    public final int state;
    /**
     * Gets the progress of the transaction. It is valid only if the event is of {@link #TYPE_PROGRESS_CHANGED}.
     */
    public final long progress;
    /**
     * Gets the max value of the progress. It is valid only if the event is of {@link #TYPE_PROGRESS_CHANGED}.
     */
    public final long max;
    /**
     * Gets the result bundle of a Work who broadcast an event.
     */
    public final Bundle output;
    /**
     * Gets the data that defines the current transaction.
     */
    public final Bundle transaction;

    /**
     * The work finishes with success or failure. {@link #state}
     */
    public static final int TYPE_WORK_FINISHED = 0;
    /**
     * A whole chain of Work instances finishes.
     */
    public static final int TYPE_CHAIN_FINISHED = 1;
    /**
     * The progress of a Work changes.
     */
    public static final int TYPE_PROGRESS_CHANGED = 2;

    /**
     * Fields that were never set keep zero or null; state and output are meaningless for progress
     * events.
     */
    private LoadEvent(Builder builder) {
        type = builder.type;
        state = builder.state;
        progress = builder.progress;
        max = builder.max;
        output = builder.output;
        transaction = builder.transaction;
    }

    static class Builder {
        private int type;
        private int state;
        private long progress;
        private long max;
        private Bundle output;
        private Bundle transaction;

        LoadEvent build() {
            return new LoadEvent(this);
        }

        Builder setMax(long max) {
            this.max = max;
            return this;
        }

        Builder setOutput(Bundle output) {
            this.output = output;
            return this;
        }

        Builder setProgress(long progress) {
            this.progress = progress;
            return this;
        }

        Builder setState(int state) {
            this.state = state;
            return this;
        }

        Builder setTransaction(Bundle transaction) {
            this.transaction = transaction;
            return this;
        }

        Builder setType(int type) {
            this.type = type;
            return this;
        }
    }
}
