/*
 * Worker that clears a directory while keeping one named entry, reading both paths from its input
 * bundle. Callers build that bundle with createDeleteBundle, whose keys must match the ones read
 * in doWork. The work reports status 1 on success and 2 on failure.
 */
package com.netease.cloudmusic.core.webcache.res.load;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.netease.cloudmusic.core.load.WorkResult;
import com.netease.cloudmusic.core.load.Worker;
import com.netease.cloudmusic.core.webcache.res.store.WebResFileStore;

/**
 * 清理目录Worker
 */
class DeleteWorker extends Worker {

    DeleteWorker(Context context) {
        super(context);
    }

    /**
     * The keys "directory" and "retain_file" are shared with doWork, so renaming a key on one side
     * alone makes every run fail.
     */
    static Bundle createDeleteBundle(String directory, String retainFile) {
        Bundle bundle = new Bundle();
        bundle.putString("directory", directory);
        bundle.putString("retain_file", retainFile);
        return bundle;
    }

    // 结果状态：1 成功，2 失败
    @Override
    public WorkResult doWork() {
        if (input == null) {
            Log.e("DeleteWorker", "Input is null.");
            return new WorkResult(2, null);
        }
        String directory = input.getString("directory");
        String retainFile = input.getString("retain_file");
        // A missing or empty value for either key ends the work with status 2, and no delete is
        // attempted.
        if (TextUtils.isEmpty(directory) || TextUtils.isEmpty(retainFile)) {
            return new WorkResult(2, null);
        }
        return deleteDirectoryExcept(directory, retainFile);
    }

    /**
     * Maps the boolean returned by WebResFileStore.deleteDirectory to status 1 for true and 2 for
     * false.
     */
    private WorkResult deleteDirectoryExcept(String directory, String retainFile) {
        if (WebResFileStore.Companion.deleteDirectory(directory, retainFile)) {
            return new WorkResult(1, null);
        } else {
            return new WorkResult(2, null);
        }
    }

}
