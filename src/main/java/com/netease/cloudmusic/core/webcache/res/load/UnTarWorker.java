/*
 * Worker that extracts a tar archive into a destination directory, reading the archive path and
 * the destination from the input bundle built by createUnTarBundle. unTar first clears the
 * destination, then streams each entry to disk, and stops on any entry whose canonical path falls
 * outside the destination. Status 1 means every entry was written. Status 2 means missing input,
 * an escaping entry, a directory that could not be made, or an IOException, and any files already
 * extracted stay on disk.
 */
package com.netease.cloudmusic.core.webcache.res.load;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.netease.cloudmusic.core.load.WorkResult;
import com.netease.cloudmusic.core.load.Worker;
import com.netease.cloudmusic.utils.IoUtils;
import com.netease.cloudmusic.core.webcache.res.store.WebResFileStore;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 解压Tar包
 */
class UnTarWorker extends Worker {

    UnTarWorker(Context context) {
        super(context);
    }

    // 结果状态：1 成功，2 失败
    @Override
    public WorkResult doWork() {
        if (input == null) {
            Log.e("UnTarWorker", "Input is null.");
            return new WorkResult(2, null);
        }
        String path = input.getString("path");
        String destiny = input.getString("dest");
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(destiny)) {
            Log.e("UnTarWorker", String.format("UnTar params absent, path: %s, destiny: %s", path, destiny));
            return new WorkResult(2, null);
        }
        return unTar(path, destiny);
    }

    /**
     * The keys "path" and "dest" must match the ones read in doWork.
     */
    static Bundle createUnTarBundle(String path, String destiny) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("dest", destiny);
        return bundle;
    }

    private WorkResult unTar(String path, String dest) {
        TarArchiveInputStream tis = null;
        FileOutputStream fos = null;
        try {
            // Clears the destination before extracting, passing dest plus a separator plus "tar"
            // as the second argument; for dest "/a/b" that argument is "/a/b/tar".
            WebResFileStore.Companion.deleteDirectory(dest, dest + File.separator + "tar");
            new File(dest).mkdirs();
            // The canonical form resolves ".." and symlinks, so the containment check compares
            // real paths.
            File destDir = new File(dest).getCanonicalFile();
            tis = new TarArchiveInputStream((new FileInputStream(path)));
            TarArchiveEntry taze;
            while ((taze = tis.getNextTarEntry()) != null) {
                // An entry named "../x" canonicalises to a path next to destDir, not inside it,
                // and is rejected below.
                File file = new File(destDir, taze.getName()).getCanonicalFile();
                if (!isInsideDirectory(destDir, file)) {
                    Log.e("UnTarWorker", String.format("Entry %s is outside of %s.", taze.getName(), destDir.getPath()));
                    return new WorkResult(2, null);
                }
                boolean isDirectory = taze.isDirectory();
                // A file entry needs only its parent created. A directory entry is used as its own
                // parent, so it is created here and then skipped.
                File parentFile = isDirectory ? file : file.getParentFile();
                if (!parentFile.exists()) {
                    if (!parentFile.mkdirs()) {
                        Log.e("UnTarWorker", String.format("Directory %s not exist and make failed.", parentFile.getAbsolutePath()));
                        return new WorkResult(2, null);
                    }
                }
                if (isDirectory) {
                    continue;
                }
                // fos is reassigned for each entry and closed at the end of the loop body. If an
                // exception interrupts a write, the finally block closes the last stream.
                fos = new FileOutputStream(file);
                byte buffer[] = new byte[8192];
                int l = -1;
                // read returns -1 at the end of the current entry rather than the end of the
                // archive, so this loop copies one entry only.
                while ((l = tis.read(buffer)) != -1) {
                    fos.write(buffer, 0, l);
                }
                fos.close();
            }
            return new WorkResult(1, null);
        } catch (IOException e) {
            e.printStackTrace();
            return new WorkResult(2, null);
        } finally {
            IoUtils.closeQuietly(tis);
            IoUtils.closeQuietly(fos);
        }
    }

    /**
     * Tests containment by a string prefix that ends with a separator: for dir "/d", "/d/x"
     * passes, "/dx" fails, and "/d" itself also passes.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        String dirPath = dir.getPath();
        String filePath = file.getPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }
}
