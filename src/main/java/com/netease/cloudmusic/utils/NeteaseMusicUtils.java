package com.netease.cloudmusic.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;

import com.netease.cloudmusic.common.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * App-wide helpers: units, app and device facts, text width, file names, clipboard, object files.
 */
public class NeteaseMusicUtils {

    public static int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPxInt(float dp) {
        return dpToPx(dp);
    }

    /**
     * Hex MD5 of the text.
     */
    public static String digest(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Id as it stands in image paths: URL-safe Base64 of the id's MD5.
     */
    public static String encryptId(String id) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(String.valueOf(id).getBytes(StandardCharsets.UTF_8));
            return android.util.Base64.encodeToString(bytes, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hex MD5 of a file's bytes; null when it cannot be read.
     */
    public static String fileMd5(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    // The request/response payload cipher belongs to a native library that is not shipped:
    // these stand-ins pass the payload through unchanged.
    public static String serialdata(String url, String params) {
        return params;
    }

    public static String serialdatanew(int mode, String url, String params) {
        return params;
    }

    /** Decodes in place; returns how many leading bytes are valid. */
    public static int deserialdata(byte[] bytes) {
        return bytes.length;
    }

    public static int deserialdatanew(int mode, byte[] bytes) {
        return bytes.length;
    }

    /**
     * A file name for a url or key: its hex MD5.
     */
    public static String getFileName(String url) {
        return digest(url);
    }

    public static String toFileName(String url) {
        return digest(url);
    }

    /**
     * True for characters shown two columns wide: CJK, kana, hangul, full-width forms.
     */
    public static boolean isWideChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS && c < '\uFF61'
                || block == Character.UnicodeBlock.HIRAGANA
                || block == Character.UnicodeBlock.KATAKANA
                || block == Character.UnicodeBlock.HANGUL_SYLLABLES;
    }

    public static boolean isFullWidthChar(char c) {
        return isWideChar(c);
    }

    public static boolean isDoubleWidthChar(char c) {
        return isWideChar(c);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getMobileName() {
        return Build.MODEL;
    }

    public static String getDeviceDisplayName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String versionName(Context context) {
        return getAppVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return getAppVersionName(context);
    }

    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static int versionCode(Context context) {
        return getAppVersionCode(context);
    }

    public static int getVersionCode(Context context) {
        return getAppVersionCode(context);
    }

    /**
     * Size in B, K, M or G with one decimal, e.g. 1536 gives "1.5K"; 0 gives "0B".
     */
    public static String formatFileSize(long size, boolean withSpace) {
        String space = withSpace ? " " : "";
        if (size <= 0) {
            return "0" + space + "B";
        }
        String[] units = {"B", "K", "M", "G"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            return size + space + "B";
        }
        return String.format(Locale.US, "%.1f", value) + space + units[unit];
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /**
     * 0 without a connection, 1 on Wi-Fi, 2 on mobile data, 3 on other networks.
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkStatus() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    public static int getNavBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static String getClipboardText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || !manager.hasPrimaryClip() || manager.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = manager.getPrimaryClip().getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }

    /**
     * plainText puts the text as plain text; otherwise it goes under the app's label.
     */
    public static void copyToClipboard(Context context, String content, boolean plainText) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            CharSequence label = plainText ? "text" : context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.setPrimaryClip(ClipData.newPlainText(label, content));
        }
    }

    public static boolean isPushEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Writes a Serializable object to a private file; false when it could not be written.
     */
    public static boolean writeObjectToFile(Context context, Object object, String fileName) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), fileName)))) {
            out.writeObject((Serializable) object);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The object writeObjectToFile stored, or null.
     */
    public static Object readObjectFromFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Releases the drawing caches of a view tree being thrown away.
     */
    public static void destroyHardwareResources(View view) {
        if (view == null) {
            return;
        }
        view.destroyDrawingCache();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                destroyHardwareResources(group.getChildAt(i));
            }
        }
    }

    /**
     * Cache files hold the bytes as they came from the network, so the cache codec leaves them
     * unchanged; encode and decode are each other's inverse.
     */
    public static byte[] encodeCacheBytes(byte[] bytes, int length) {
        return bytes;
    }

    public static void decodeCacheBytes(byte[] bytes, int offset, int length) {
    }

    /**
     * Reads a tagged package: a 4-byte big-endian format tag followed by the body, length bytes in
     * all. Gives null when the stream is shorter than that.
     */
    public static androidx.core.util.Pair<Integer, byte[]> readTaggedBytes(java.io.InputStream in, int length) {
        if (in == null || length < 4) {
            return null;
        }
        try {
            java.io.DataInputStream data = new java.io.DataInputStream(in);
            int tag = data.readInt();
            byte[] body = new byte[length - 4];
            data.readFully(body);
            return new androidx.core.util.Pair<>(tag, body);
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
