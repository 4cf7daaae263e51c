package com.netease.cloudmusic.core.load;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A generic component performing some single task.
 * <p>
 * {@code Worker} instances are run concurrently. Chain {@link Work}s with {@link Transaction#then(Work)} to arrange
 * their execution order.
 */
public abstract class Worker {

    protected Context context;
    protected Bundle input;
    private Bundle transaction;

    public Worker(Context context) {
        // Holds the application context only, so a worker does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Performs some work when this {@link Worker} is run. This method is called on a worker thread.
     */
    public abstract WorkResult doWork();

    /**
     * Can be called from doWork on a worker thread; the broadcast goes only to this app's package.
     */
    protected void reportProgress(long progress, long max) {
        Intent intent = new Intent("com.netease.cloudmusic.load.PROGRESS_CHANGED");
        intent.setPackage(context.getPackageName());
        intent.putExtra("progress", progress);
        intent.putExtra("max", max);
        intent.putExtra("transaction", transaction);
        context.sendBroadcast(intent);
    }

    void setInput(Bundle input) {
        this.input = input;
    }

    void setTransaction(Bundle transaction) {
        this.transaction = transaction;
    }
}
