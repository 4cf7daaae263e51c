/*
 * Shows a toast for the outcome of an ImageDownloadTask, using that task's context and name.
 */
package com.netease.cloudmusic.core.image;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cloudmusic.utils.ToastUtils;

class ToastTask implements Runnable {

    final ImageDownloadTask downloadTask;
    final boolean success;

    ToastTask(ImageDownloadTask downloadTask, boolean success) {
        this.downloadTask = downloadTask;
        this.success = success;
    }

    @Override
    public void run() {
        // With no name, success uses the generic text. With a name, success formats the name into
        // its message. Failure uses the same text in both cases.
        if (TextUtils.isEmpty(downloadTask.name)) {
            ToastUtils.showToast(downloadTask.context, success ? downloadTask.context.getString(ImageMessageIds.successMessage) : downloadTask.context.getString(ImageMessageIds.failureMessage));
        } else {
            ToastUtils.showToast(downloadTask.context, success ? downloadTask.context.getString(ImageMessageIds.namedSuccessMessage, downloadTask.name) : downloadTask.context.getString(ImageMessageIds.failureMessage));
        }
    }
}
