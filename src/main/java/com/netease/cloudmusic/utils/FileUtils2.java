/*
 * Static helpers over java.io files, most of which report failure by returning false or null
 * instead of throwing. ensureDir supports the writers: copyFile, saveBitmap, unzip, ensureFile and
 * prepareFile create parent folders before writing. copyStream moves the bytes for copyFile,
 * readText and unzip. deleteRecursively and getFolderSize walk folders depth first.
 */
package com.netease.cloudmusic.utils;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers shared by the app: folders, copies, deletes, text, bitmaps and zip archives.
 */
public class FileUtils2 {

    public static boolean exists(@Nullable File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(@Nullable File file) {
        return file != null && file.isFile();
    }

    public static String getFileName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Drops only the last extension: "a.tar.gz" gives "a.tar", and a name with a leading dot
        // such as ".nomedia" is kept whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static boolean ensureDir(String dir) {
        return dir != null && ensureDir(new File(dir), true);
    }

    /** Makes the folder (and, when asked, its parents) exist. */
    public static boolean ensureDir(@Nullable File dir, boolean withParents) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            return true;
        }
        // mkdir fails when the parent is missing, while mkdirs creates it. An existing plain file
        // at the path gives false either way.
        return withParents ? dir.mkdirs() : dir.mkdir();
    }

    public static boolean ensureDirectory(File dir, boolean withParents) {
        return ensureDir(dir, withParents);
    }

    /** Makes the file exist (an empty one), recreating it when asked. */
    public static boolean ensureFile(File file, boolean recreate) {
        try {
            if (file.exists()) {
                if (!recreate) {
                    return true;
                }
                // If this delete fails, createNewFile finds the file still there and returns
                // false.
                file.delete();
            }
            ensureDir(file.getParentFile(), true);
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** A temp file beside the target, for writing before it is moved into place. */
    public static File prepareFile(File target) {
        ensureDir(target.getParentFile(), true);
        // Only builds the name: "song.mp3" gives "song.mp3.tmp" in the same folder. Nothing is
        // created but the parent folder.
        return new File(target.getParentFile(), target.getName() + ".tmp");
    }

    public static boolean delete(@Nullable File file) {
        // A plain delete, which fails on a folder that is not empty; deleteFile and deleteDir use
        // deleteRecursively instead.
        return file != null && file.delete();
    }

    public static boolean deleteFile(@Nullable File file) {
        return deleteRecursively(file);
    }

    public static boolean deleteDir(@Nullable File dir) {
        return deleteRecursively(dir);
    }

    public static boolean deleteRecursively(@Nullable File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for plain files and for unreadable folders, so those are deleted
        // directly. Failures on children are not reported. Only the top delete's result is
        // returned, which is false if a child remained.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Adds up plain file lengths at every depth; unreadable folders count as 0.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** Copies src to dst; with deleteSource the source is removed afterwards (a move). */
    public static boolean copyFile(File src, File dst, boolean deleteSource) {
        if (src == null || !src.isFile()) {
            return false;
        }
        ensureDir(dst.getParentFile(), true);
        // An existing dst is overwritten.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copyStream(in, out);
        } catch (IOException e) {
            return false;
        }
        // The source is removed only after the copy has finished without an IOException.
        if (deleteSource) {
            src.delete();
        }
        return true;
    }

    public static boolean copy(File src, String dstPath) {
        return copyFile(src, new File(dstPath), false);
    }

    @Nullable
    public static String readText(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copyStream(in, out);
            // Loads the whole file into memory and decodes it as UTF-8.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    @Nullable
    public static String readFileToString(String path) {
        return readText(path);
    }

    /** Writes the bitmap as a JPEG of the given quality; null when it could not be written. */
    @Nullable
    public static File saveBitmap(Bitmap bitmap, int quality, String path) {
        File file = new File(path);
        ensureDir(file.getParentFile(), true);
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returns false when it fails, which gives null here; quality runs from 0 to
            // 100.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    @Nullable
    public static File saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, 100, path);
    }

    /** Unpacks the zip at zipPath into destDir; false when it cannot be read or would escape. */
    public static boolean unzip(File destDir, String zipPath) {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            // The separator makes the prefix test exact: with root /data/out/, a sibling path
            // /data/out2/x does not pass.
            String root = destDir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                // An entry such as ../x resolves outside root and stops unpacking with false.
                // Entries already unpacked stay on disk.
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    ensureDir(out, true);
                } else {
                    ensureDir(out.getParentFile(), true);
                    try (OutputStream os = new FileOutputStream(out)) {
                        // A ZipInputStream read ends at the end of the current entry, so this
                        // copies that entry only.
                        copyStream(zip, os);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
