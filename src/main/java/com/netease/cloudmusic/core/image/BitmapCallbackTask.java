/*
 * Hands the result of a bitmap copy back to the subscriber's listener. It runs on the subscriber's
 * executor after BitmapCopyTask finishes.
 */
package com.netease.cloudmusic.core.image;

import android.graphics.Bitmap;

class BitmapCallbackTask implements Runnable {

    final BitmapCopyTask copyTask;
    final Bitmap bitmap;

    BitmapCallbackTask(BitmapCopyTask copyTask, Bitmap bitmap) {
        this.copyTask = copyTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null bitmap means the copy threw, so the request is reported as a failure instead.
        if (bitmap != null) {
            copyTask.subscriber.listener.onFinalBitmap(bitmap, copyTask.factory, copyTask.supplier);
        } else {
            copyTask.subscriber.onFailureImpl(copyTask.source);
        }
    }
}
