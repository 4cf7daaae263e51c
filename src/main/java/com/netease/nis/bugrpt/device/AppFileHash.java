/*
 * Collects identity details of the installed app for reports: its label, one manifest meta-data
 * value and the MD5 digest of the APK file. Each method catches every Throwable and answers ""
 * instead. A missing package, an absent key or an unreadable file therefore gives an empty string
 * rather than an error.
 */
package com.netease.nis.bugrpt.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** App label, manifest meta-data and the MD5 of the installed APK. */
public class AppFileHash {

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = context.getApplicationInfo();
            CharSequence label = pm.getApplicationLabel(ai);
            return label == null ? "" : label.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data bundle, or no value for the key, the answer is "". Other values
            // are turned to text, so an integer value comes back as its digits.
            if (ai.metaData != null) {
                Object v = ai.metaData.get(key);
                return v == null ? "" : String.valueOf(v);
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /** Hex MD5 of the APK file; "" when it cannot be read. */
    public static String hash(Context context) {
        try {
            String path = context.getApplicationInfo().sourceDir;
            // sourceDir is the base APK's path; only that one file is hashed.
            if (path == null || !new File(path).isFile()) return "";
            MessageDigest md = MessageDigest.getInstance("MD5");
            try (InputStream in = new FileInputStream(path)) {
                // The file is read in 8 KB chunks, so the APK is not loaded into memory whole.
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            // Each byte is masked to 0..255 and printed as two lowercase hex digits, so the
            // 16-byte digest gives 32 characters; e.g. byte -1 becomes "ff".
            for (byte b : md.digest()) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
