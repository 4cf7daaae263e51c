/*
 * Base for push workers bound to an Android Context; subclasses define start, stop and processing
 * of raw content strings.
 */
package com.netease.cloudmusic.push.worker;

import android.content.Context;

public abstract class PushWorker {

    protected Context context;

    public PushWorker(Context context) {
        this.context = context;
    }

    public abstract void start();

    public abstract void stop();

    public abstract void process(String content);
}
