/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.utils;

import android.content.Context;

import java.io.File;

/** Where the engine's model and filter files would be copied. */
public class FileUtils {
    public static String getFilePath(Context context, String name) {
        return new File(new File(context.getFilesDir(), "media"), name).getPath();
    }

    public static void copyModelFiles(Context context) {
    }

    public static void copyAllFiles(Context context, String assetDir) {
    }
}
