/*
 * Loads the native library and connects native crash handling to the Java reporter. initNative
 * creates the singleton, loads the library through ReLinker and calls native init once, caching
 * the text it returns. Success sets loaded, which gates the getInfo queries. send takes a native
 * report and a thread id, appends that thread's Java stack, runs the user NDK callback and sends
 * synchronously with the tag "ndk".
 */
package com.netease.nis.bugrpt;

import android.content.Context;

import com.netease.nis.bugrpt.device.CrashUtils;
import com.netease.nis.bugrpt.user.ReLinker;

import java.io.File;

public class NativeCrashHandler {
    public static final String NAME = "bugrpt";

    /**
     * Set only after the library has loaded and native init has returned; until then the getInfo
     * queries return "".
     */
    private static boolean loaded = false;

    private static NativeCrashHandler instance;

    private Context context = null;

    private String nativeInfo = null;

    protected native String init(Context context,
                                 String crashFolder, boolean enable, int type);

    public static native void crash();

    public static native String getInfo(Context context, int type, String version);

    private NativeCrashHandler(Context context) {

        // Prefers the application context and falls back to the given one; getNativeInfo needs
        // this to be non-null.
        if (context != null) {
            this.context = context.getApplicationContext();
            if (this.context == null) {
                this.context = context;
            }
        } else {
            this.context = null;
        }
    }

    /**
     * The first context passed wins; later ones are ignored.
     */
    public static synchronized NativeCrashHandler getInstance(Context context) {

        if (instance == null) {
            instance = new NativeCrashHandler(context);
        }

        return instance;
    }

    public static String initNative(Context context) {
        if (NativeCrashHandler.instance == null) {
            NativeCrashHandler.getInstance(context);
        }

        NativeCrashHandler crashhandler = NativeCrashHandler.instance;
        String nativeInfo = "";
        if (crashhandler != null) {
            try {
                // An UnsatisfiedLinkError leaves loaded false and returns ""; other throwables
                // propagate to the caller.
                ReLinker.loadLibrary(context, NAME);
                nativeInfo = NativeCrashHandler.instance.getNativeInfo();
                loaded = true;
            } catch (UnsatisfiedLinkError error) {
                new StringBuilder("libbugrpt.so load failed:").append(error.getMessage());
            }
        }

        return nativeInfo;
    }

    private static boolean isLibraryInstalled(Context context) {
        try {
            // Check library.
            File f = new File(context.getCacheDir().getParent() + "/lib", "libbugrpt.so");
            if (f.exists()) {
                return true;
            } else {
                f = new File(context.getApplicationInfo().nativeLibraryDir, "libbugrpt.so");
                if (f.exists()) {
                    return true;
                }
            }
        } catch (Exception e) { /* Nothing to do. */ }

        return false;
    }

    private String getNativeInfo() {

        if (nativeInfo == null) {
            // Native init runs with the cache directory as the crash folder, false and type 1. Its
            // text is cached, though a null result would make the next call run it again.
            nativeInfo = init(context, context.getCacheDir().getAbsolutePath(), false, 1);
        }

        return nativeInfo;
    }

    public static String collectJniDeviceInfo(Context context, String versionName) {
        String jniValue = "";

        if (loaded) {
            // Passes type 1, while isRoot passes 2; unlike isRoot, exceptions are not caught here.
            jniValue = NativeCrashHandler.getInfo(context, 1, versionName);
        }

        return jniValue;
    }

    public static String isRoot(Context context, String versionName) {
        String jniValue = "";
        try {
            if (loaded) {
                jniValue = NativeCrashHandler.getInfo(context, 2, versionName);
            }
        } catch (Exception e) {
        }

        return jniValue;
    }

    public static void send(String report, int tid) {

        CrashHandler crashHandle = CrashHandler.getInstance();

        StringBuffer b = new StringBuffer();
        b.append(report);

        // The stack text from CrashUtils.getThreadStack for tid is appended after a dashed
        // separator only when it is non-empty.
        String stackJava = CrashUtils.getThreadStack(tid);
        if (stackJava != null && !stackJava.equals("")) {
            b.append("\n");
            b.append("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---");
            b.append("\n");
            b.append("java:\n");
            b.append(stackJava);
        }

        String data = b.toString();

        // deal user define callback
        try {
            // Callback errors are printed so the report is still sent; the send below blocks until
            // the sender finishes or times out.
            crashHandle.getUserStrategy().dealNdkCrashCallback(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        crashHandle.sendReportsToServer(data, "ndk");
    }
}
