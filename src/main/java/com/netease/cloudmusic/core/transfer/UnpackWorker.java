/*
 * Unpacks an archive, reading the method, source, destination and delete flag from the input
 * Bundle that buildArgs builds. Method 0 extracts a zip into a destination directory and method 1
 * decompresses a gzip into a single destination file, both through an 8 KB buffer, returning the
 * destination under "dest". When the delete flag is set the source is removed in a finally block,
 * after failure as well as success.
 */
package com.netease.cloudmusic.core.transfer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.netease.cloudmusic.utils.IoUtils;
import com.netease.cloudmusic.core.load.WorkResult;
import com.netease.cloudmusic.core.load.Worker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnpackWorker extends Worker {

    public static Bundle buildArgs(int method, String path, String destiny, boolean deleteSrc) {
        Bundle args = new Bundle();
        args.putInt("method", method);
        args.putString("path", path);
        args.putString("dest", destiny);
        args.putBoolean("delete", deleteSrc);

        return args;
    }

    public UnpackWorker(Context context) {
        super(context);
    }

    /**
     * If the parent directories cannot be made, the FileOutputStream constructor throws and the
     * result is failure.
     */
    private WorkResult unGzip(String path, String destiny, boolean deleteSrc) {
        GZIPInputStream zipIpn = null;
        FileOutputStream fos = null;
        try {
            zipIpn = new GZIPInputStream(new FileInputStream(path));
            new File(destiny).getParentFile().mkdirs();
            fos = new FileOutputStream(destiny);
            byte[] buff = new byte[8192];
            int len;
            while ((len = zipIpn.read(buff)) != -1) {
                fos.write(buff, 0, len);
            }
            Bundle outArgs = new Bundle();
            outArgs.putString("dest", destiny);

            return new WorkResult(1, outArgs);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("load.UnpackWorker", "UnGzip failed because it throw an exception.", e);
            return new WorkResult(2, null);
        } finally {
            IoUtils.closeQuietly(zipIpn);
            IoUtils.closeQuietly(fos);
            if (deleteSrc) {
                new File(path).delete();
            }
        }
    }

    /**
     * Each file entry reuses the single fos field and closes it after the entry, so finally only
     * has to close the one left open when an exception interrupts a copy.
     */
    private WorkResult unZip(String path, String destiny, boolean deleteSrc) {
        ZipInputStream zipIpn = null;
        FileOutputStream fos = null;
        try {
            zipIpn = new ZipInputStream(new FileInputStream(path));
            new File(destiny).mkdirs();
            ZipEntry zipEntry = null;
            byte[] buff = new byte[8192];
            int len;
            final String destPath = new File(destiny).getCanonicalPath();
            while ((zipEntry = zipIpn.getNextEntry()) != null) {
                File file = new File(destiny, zipEntry.getName());
                // Reject entries that would land outside the destination directory.
                final String filePath = file.getCanonicalPath();
                // E.g. with destination /data/out, an entry "../evil" resolves to /data/evil and
                // fails the whole archive; the separator in the prefix also stops a sibling such
                // as /data/outer. Files written by earlier entries stay in place.
                if (!filePath.equals(destPath) && !filePath.startsWith(destPath + File.separator)) {
                    Log.e("load.UnpackWorker", String.format("Entry %s is outside of %s.", zipEntry.getName(), destPath));
                    return new WorkResult(2, null);
                }

                // A directory entry creates its own path and a file entry its parent, since a zip
                // need not list directories before their files.
                File parentDir = zipEntry.isDirectory() ? file : file.getParentFile();
                if (!parentDir.exists() && !parentDir.mkdirs()) {
                    Log.e("load.UnpackWorker", String.format("Directory %s not exist and make failed.", parentDir.getAbsolutePath()));
                    return new WorkResult(2, null);
                }

                if (!zipEntry.isDirectory()) {
                    fos = new FileOutputStream(file);
                    // ZipInputStream.read returns -1 at the end of the current entry, not the
                    // archive, so this copies exactly one entry.
                    while ((len = zipIpn.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                    }
                    fos.close();
                }

                zipIpn.closeEntry();
            }

            Bundle bundle = new Bundle();
            bundle.putString("dest", destiny);

            return new WorkResult(1, bundle);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("load.UnpackWorker", "Unzip failed because it throw an exception.", e);
            return new WorkResult(2, null);
        } finally {
            IoUtils.closeQuietly(zipIpn);
            IoUtils.closeQuietly(fos);
            if (deleteSrc) {
                new File(path).delete();
            }
        }
    }

    @Override
    public WorkResult doWork() {
        // Result code 1 means success, 2 means failure.
        if (input == null) {
            Log.e("load.UnpackWorker", "Input is null.");
            return new WorkResult(2, null);
        }

        // A missing method defaults to 0, the zip path, and a missing delete flag reads as false.
        final int method = input.getInt("method", 0);
        final String path = input.getString("path");
        final String destiny = input.getString("dest");
        final boolean deleteSrc = input.getBoolean("delete");
        if (method != 0 && method != 1) {
            Log.e("load.UnpackWorker", String.format("Unpack method not support, method: %d", method));
            return new WorkResult(2, null);
        }

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(destiny)) {
            Log.e("load.UnpackWorker", String.format("Unpack params absent, path: %s, destiny: %s", path, destiny));
            return new WorkResult(2, null);
        }

        if (method == 0) {
            return unZip(path, destiny, deleteSrc);
        } else {
            return unGzip(path, destiny, deleteSrc);
        }
    }
}
