package com.netease.cloudmusic.core.load;

import android.os.Bundle;

import java.util.UUID;

public class Work {
    private String id;
    private Worker worker;
    private BundleMerger merger;
    private Bundle input;
    private Bundle output;
    private Bundle transaction;
    private int state;
    /*
     * Works in this state are ready to be run.
     */
    static final int STATE_READY = 0;
    /*
     * Works in this state are running.
     */
    static final int STATE_RUNNING = 1;
    /*
     * Works in this state may have some output readable to other works.
     */
    static final int STATE_DONE = 2;
    /*
     * Works dependent on this Work will never be run if it is in STATE_FAILED. Other works unrelated to it can still
     * run in any state.
     */
    static final int STATE_FAILED = 3;
    /*
     * Works in this state are not ready to be run, they are blocked by some prerequisites that are not in STATE_DONE.
     */
    static final int STATE_BLOCKED = 4;

    String getId() {
        return this.id;
    }

    Bundle getInput() {
        return this.input;
    }

    BundleMerger getMerger() {
        return this.merger;
    }

    Bundle getOutput() {
        return this.output;
    }

    int getState() {
        return this.state;
    }

    Bundle getTransaction() {
        return this.transaction;
    }

    Worker getWorker() {
        return this.worker;
    }

    void setOutput(Bundle value) {
        this.output = value;
    }

    void setState(int value) {
        this.state = value;
    }

    private Work(Builder builder) {
        this.id = builder.id;
        this.worker = builder.worker;
        this.merger = builder.merger;
        this.input = builder.input;
        this.transaction = builder.transaction;
        // Requires a non-null worker; the transaction bundle is handed on so progress broadcasts
        // can carry it.
        this.worker.setTransaction(this.transaction);
    }

    public static class Builder {
        private String id;
        private Worker worker;
        private BundleMerger merger;
        private Bundle input;
        private Bundle transaction;

        public Builder(Worker worker) {
            // A random id per build keeps works unique as map keys in the scheduler.
            this.id = UUID.randomUUID().toString();
            this.worker = worker;
            // This is the default merger unless it is replaced elsewhere.
            this.merger = new GslbSorter();
        }

        /**
         * Creates a {@link Work} instance.
         */
        public Work build() {
            return new Work(this);
        }

        /**
         * Assigns a Bundle that is going to supply to the {@link Worker} as its input.
         */
        public Builder withInput(Bundle input) {
            this.input = input;
            return this;
        }

        public Builder withTransaction(Bundle transaction) {
            this.transaction = transaction;
            return this;
        }
    }
}
