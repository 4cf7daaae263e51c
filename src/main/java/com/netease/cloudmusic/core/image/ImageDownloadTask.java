/*
 * Downloads an image into a file off the UI thread and asks the media scanner to index the file
 * when the download succeeds. It then posts a ToastTask to the UI thread to report the outcome.
 */
package com.netease.cloudmusic.core.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;

import java.io.File;

class ImageDownloadTask implements Runnable {

    final ImageImpl imageImpl;
    final String url;
    final File file;
    final Context context;
    final String name;

    ImageDownloadTask(ImageImpl imageImpl, String url, File file, Context context, String name) {
        this.imageImpl = imageImpl;
        this.url = url;
        this.file = file;
        this.context = context;
        this.name = name;
    }

    @Override
    public void run() {
        boolean success = imageImpl.downloadImage(url, file);
        if (success) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        // The toast is posted on success and on failure alike. ToastTask reads the context and
        // name from this task.
        UiThreadImmediateExecutorService.getInstance().execute(new ToastTask(this, success));
    }
}
