/*
 * Loads a native library once per process. loadLibrary first tries the normal System.loadLibrary
 * lookup; if that fails, extractLibrary copies the library out of the app's own APK into a private
 * directory, and it is loaded from there by path. getLibFile gives the one path both methods agree
 * on, and the class-wide libLoaded flag stops repeat work.
 */
package com.netease.loginapi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibLoader2 {

    public static final String LOG_TAG = "";

    public static final int BUFFER_SIZE = 4096;
    public static final String LIB_DIR_NAME = "lib";

    /**
     * With the test "retries++ < MAX_RETRIES", retries takes the values 0 through 4 before the
     * test fails, giving five attempts.
     */
    public static final int MAX_RETRIES = 5;

    /**
     * One flag for the whole class, not one per name: after any successful load, every later
     * loadLibrary call returns early, whatever libName it passes.
     */
    public static boolean libLoaded = false;

    public static File getLibDir(Context context) {
        return context.getDir(LIB_DIR_NAME, Context.MODE_PRIVATE);
    }

    public static File getLibFile(Context context, String mLibName) {
        // System.mapLibraryName adds the platform prefix and suffix, so "foo" maps to "libfoo.so"
        // on Android.
        String libName = System.mapLibraryName(mLibName);

        return new File(getLibDir(context), libName);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            Trace.pStack(NativeLibLoader2.class, e);
        }
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[BUFFER_SIZE];
        int count = 0;

        while ((count = in.read(buf)) != -1) {
            out.write(buf, 0, count);
        }
    }

    public static void loadLibrary(Context context, String libName) {
        if (libLoaded) {
            Trace.p("Relinker", "SO Already Loaded");
            return;
        }
        if (TextUtils.isEmpty(libName)) {
            throw new IllegalArgumentException("Given library is empty");
        }

        try {
            System.loadLibrary(libName);

            Trace.p("Relinker", "Load library %s success", System.mapLibraryName(libName));

            libLoaded = true;

            return;
        } catch (UnsatisfiedLinkError e) {
            Trace.pStack(LOG_TAG, e);
        }

        // The context is only needed for the fallback, so a null context is accepted as long as
        // System.loadLibrary succeeds.
        if (context == null) {
            throw new IllegalArgumentException("context is empty");
        }

        File libFile = getLibFile(context, libName);
        if (!libFile.exists()) {
            extractLibrary(context, libName);

        }

        // load
        System.load(libFile.getAbsolutePath());

        // Reached only if System.load returned; if extraction left no file, System.load throws
        // UnsatisfiedLinkError and the flag stays false.
        libLoaded = true;
    }

    public static void extractLibrary(Context context, String libName) {

        ZipFile zipFile = null;
        ApplicationInfo info = context.getApplicationInfo();

        // Load library bundled in apk
        int retries = 0;
        // info.sourceDir is the path of the installed APK; each failed open is logged and then
        // tried again.
        while (retries++ < MAX_RETRIES) {
            try {
                zipFile = new ZipFile(new File(info.sourceDir), ZipFile.OPEN_READ);
                break;
            } catch (IOException e) {
                SdkLogger.e(NativeLibLoader2.class,-30,e);
                zipFile = null;
            }
        }

        if (zipFile == null) {
            // the apk could not be opened
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Trace.pStack(NativeLibLoader2.class, e);
                }
            }
            return;
        }

        retries = 0;
        while (retries++ < MAX_RETRIES) {
            InputStream in = null;
            OutputStream out = null;

            try {
                ZipEntry entry = null;

                String alg = null;
                // SUPPORTED_ABIS lists ABIs in order of preference, so the first one with a
                // matching APK entry wins, e.g. "lib/arm64-v8a/libfoo.so" before
                // "lib/armeabi-v7a/libfoo.so". Devices before Lollipop only offer the single
                // CPU_ABI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS.length > 0) {
                    for (String abi : Build.SUPPORTED_ABIS) {
                        alg = "lib/" + abi + "/" + System.mapLibraryName(libName);
                        entry = zipFile.getEntry(alg);
                        if (entry != null) {
                            break;
                        }
                    }
                } else {
                    alg = "lib/" + Build.CPU_ABI + "/" + System.mapLibraryName(libName);
                    entry = zipFile.getEntry(alg);
                }

                if (entry == null) {
                    // When no ABI matched, alg still holds the last path tried, and that path
                    // becomes the exception message. MissingLibraryException is a
                    // RuntimeException, so the catch below closes the APK and rethrows it to the
                    // caller.
                    if (alg != null) {
                        throw new MissingLibraryException(alg);
                    }
                    throw new MissingLibraryException(libName);
                }

                File extractTo = getLibFile(context, libName);
                // delete if already exists
                extractTo.delete();
                boolean canWrite = false;
                try {
                    // createNewFile returns false when the file could not be created anew, e.g.
                    // when the delete above failed; that attempt is then skipped and counted as a
                    // retry.
                    canWrite = extractTo.createNewFile();
                } catch (IOException e) {
                    canWrite = false;
                }

                if (!canWrite) {
                    continue;
                }

                in = zipFile.getInputStream(entry);
                out = new FileOutputStream(extractTo);

                copyStream(in, out);

                closeQuietly(in);
                closeQuietly(out);

                extractTo.setReadable(true, false);
                extractTo.setExecutable(true, false);
                extractTo.setWritable(true);

                break;
            } catch (IOException e) {
                // and again... without the partly written file, which a later load would take as extracted
                getLibFile(context, libName).delete();
            } catch (RuntimeException | Error e) {
                // Unchecked failures, MissingLibraryException included, end the retries: the APK
                // is closed here and the error propagates, so the close after the loop is skipped.
                try {
                    zipFile.close();
                } catch (IOException e1) {
                    Trace.pStack(NativeLibLoader2.class, e1);
                }
                throw e;
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }

        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
                Trace.pStack(NativeLibLoader2.class, e);
            }
        }
    }

    public static class MissingLibraryException extends RuntimeException {
        public MissingLibraryException(String logicName) {
            super(logicName);
        }
    }

}
