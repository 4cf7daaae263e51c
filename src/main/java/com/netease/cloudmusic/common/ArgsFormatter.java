package com.netease.cloudmusic.common;

import java.io.File;

/**
 * Values handed to the image loader and the statistic uploader.
 */
public class ArgsFormatter {

    /**
     * Image loader cache in the app's internal cache directory.
     */
    public static final String IMAGE_CACHE_DIR = new File(AppContext.getContext().getCacheDir(), "ImageLoader").getPath();

    /**
     * Upload key of the statistic log; it stays null until the app assigns one.
     */
    public static String encryptKey;
}
