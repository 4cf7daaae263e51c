/*
 * Worker that rebuilds a file by applying a bsdiff patch to an old file and writing the result to
 * an output path. The three paths arrive in the input bundle built by createDiffBundle. doWork
 * validates them, then applyPatch runs BsdiffPatcher. The result status is 1 on success and 2 on
 * any failure, and the patch file is removed only after a successful patch.
 */
package com.netease.cloudmusic.core.webcache.res.load;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.netease.cloudmusic.core.load.WorkResult;
import com.netease.cloudmusic.core.load.Worker;
import com.netease.cloudmusic.utils.BsdiffPatcher;

import java.io.File;

class DiffWorker extends Worker {

    DiffWorker(Context context) {
        super(context);
    }

    /**
     * These keys must match the ones read in doWork.
     */
    static Bundle createDiffBundle(String oldFilePath, String patchFilePath, String outFilePath) {
        Bundle bundle = new Bundle();
        bundle.putString("old_file_path", oldFilePath);
        bundle.putString("patch_file_path", patchFilePath);
        bundle.putString("out_file_path", outFilePath);
        return bundle;
    }

    // 结果状态：1 成功，2 失败
    @Override
    public WorkResult doWork() {
        if (input == null) {
            Log.e("DiffWorker", "Input is null.");
            return new WorkResult(2, null);
        }

        String oldFilePath = input.getString("old_file_path");
        String patchFilePath = input.getString("patch_file_path");
        String outFilePath = input.getString("out_file_path");

        // All three paths are required; an empty value fails the work with status 2 and is logged.
        if (TextUtils.isEmpty(oldFilePath) || TextUtils.isEmpty(patchFilePath) || TextUtils.isEmpty(outFilePath)) {
            Log.e("DiffWorker", String.format("Diff params absent, oldFilePath: %s, patchFilePath: %s, outFilePath: %s", oldFilePath, patchFilePath, outFilePath));
            return new WorkResult(2, null);
        }

        // Only the old file and the patch must already exist; the output path is not checked.
        if (!new File(oldFilePath).exists() || !new File(patchFilePath).exists()) {
            Log.e("DiffWorker", String.format("File not exists %s, %s, %s", oldFilePath, patchFilePath, outFilePath));
            return new WorkResult(2, null);
        }

        return applyPatch(oldFilePath, patchFilePath, outFilePath);
    }

    private WorkResult applyPatch(String oldFilePath, String patchFilePath, String outFilePath) {
        BsdiffPatcher patcher = new BsdiffPatcher();
        // A null return from patch is the only failure signal checked here, and in that case the
        // patch file is left in place.
        if (patcher.patch(oldFilePath, patchFilePath, outFilePath) == null) {
            return new WorkResult(2, null);
        }
        // The patch file is deleted once it has been applied. The result of the delete is ignored,
        // so a leftover patch does not change the success status.
        new File(patchFilePath).delete();
        return new WorkResult(1, null);
    }

}
