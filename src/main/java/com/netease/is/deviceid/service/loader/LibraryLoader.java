/*
 * Loads a native library through the system search path first. If that fails, it falls back to a
 * copy extracted from the app's own APK into a private "lib" directory. Extraction opens the APK
 * as a zip, takes the first entry that matches a supported ABI, copies it to the private file and
 * marks the file readable and executable; loadLibrary then passes that file to System.load.
 * Opening the APK and writing the file are each tried up to MAX_RETRIES times.
 */
package com.netease.is.deviceid.service.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.netease.is.deviceid.SecException;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LibraryLoader {

    /**
     * Directory where native libraries are stored under the package directory.
     */
    private static final String LIB_DIR = "lib";

    /** Buffer for streaming data */
    private static final int BUFFER_SIZE = 4096;

    /**
     * Number of tries
     */
    private static final int MAX_RETRIES = 5;

    private LibraryLoader() {
    }

    private static File getLibDir(Context ctx) {
        // getDir creates the directory when needed; mode 0 is Context.MODE_PRIVATE.
        return ctx.getDir(LIB_DIR, 0);
    }

    /**
     * Load native library.
     *
     * @param ctx
     * @param libName name without extension suffix such as .so, the library name will be transformed
     *                according to your platform To know how is library name transformed. Refer to {@link
     *                System#mapLibraryName(String)}.
     * @throws SecException if the context is null or the library name is empty.
     */
    public static void loadLibrary(Context ctx, String libName) throws SecException {
        if (ctx == null) {
            // The codes 105 and 106 separate a null context from an empty library name.
            throw new SecException(105);
        }
        if (TextUtils.isEmpty(libName)) {
            throw new SecException(106);
        }
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError e) {
            // fall back to the library extracted from the apk
            File libFile = getLibFile(ctx, libName);
            // A file left by an earlier extraction is reused without checking its contents.
            if (!libFile.exists()) {
                // libFile doesn't exist
                extractLibrary(ctx, libName);
            }
            // If extraction produced no file, System.load throws UnsatisfiedLinkError, which
            // propagates to the caller. A LibraryLoadException thrown during extraction also
            // propagates.
            System.load(libFile.getAbsolutePath());
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                //ignore
            }
        }
    }

    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        // read returns -1 at end of stream, and only len bytes are written on each pass, so a
        // short final read is copied exactly.
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
    }

    private static File getLibFile(Context ctx, String libName) {
        // mapLibraryName adds the platform prefix and suffix; on Android, "foo" becomes
        // "libfoo.so".
        String fileName = System.mapLibraryName(libName);
        return new File(getLibDir(ctx), fileName);
    }

    private static void extractLibrary(Context ctx, String libName) {
        ZipFile zipFile = null;
        try {
            ApplicationInfo info = ctx.getApplicationInfo();

            for (int i = 0; i < MAX_RETRIES; i++) {
                try {
                    // A failed open is retried at once. If all five opens fail, zipFile stays null
                    // and the method returns without extracting.
                    zipFile = new ZipFile(new File(info.sourceDir), ZipFile.OPEN_READ);
                    break;
                } catch (IOException e) {
                    // retry
                }
            }
            if (zipFile == null) {
                return;
            }

            // This loop retries only file creation and copying. If all five attempts fail, the
            // method ends with no usable file.
            for (int j = 0; j < MAX_RETRIES; j++) {
                String libPath = null;
                ZipEntry libEntry = null;

                // SUPPORTED_ABIS is listed in preference order, so the first ABI with a matching
                // entry wins. For example, with {"arm64-v8a", "armeabi-v7a"} and only
                // lib/armeabi-v7a/libfoo.so in the APK, the second ABI is chosen. Older devices
                // check only CPU_ABI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS.length > 0) {
                    String[] abis = Build.SUPPORTED_ABIS;
                    int abiLength = abis.length;
                    for (int i = 0; i < abiLength; i++) {
                        libPath = "lib/" + abis[i] + "/" + System.mapLibraryName(libName);
                        libEntry = zipFile.getEntry(libPath);
                        if (libEntry != null) {
                            break;
                        }
                    }
                } else {
                    libPath = "lib/" + Build.CPU_ABI + "/" + System.mapLibraryName(libName);
                    libEntry = zipFile.getEntry(libPath);
                }

                if (libEntry != null) {
                    File libFile = getLibFile(ctx, libName);
                    // Deleting the file first lets createNewFile start from an empty file. If
                    // creation fails, the attempt is counted and the loop moves on.
                    libFile.delete();
                    try {
                        if (libFile.createNewFile() == false) {
                            continue;
                        }
                    } catch (IOException e) {
                        continue;
                    }

                    InputStream libInputStream = null;
                    FileOutputStream os = null;
                    try {
                        libInputStream = zipFile.getInputStream(libEntry);
                        os = new FileOutputStream(libFile);
                        copyStream(libInputStream, os);
                    } catch (FileNotFoundException e) {
                        // A failed copy moves on to the next attempt, and that attempt deletes the
                        // partial file before writing again.
                        continue;
                    } catch (IOException e) {
                        continue;
                    } finally {
                        closeQuietly(libInputStream);
                        closeQuietly(os);
                    }
                    // Read and execute permission are granted to all users (ownerOnly is false),
                    // while write permission is given to the owner only.
                    libFile.setReadable(true, false);
                    libFile.setExecutable(true, false);
                    libFile.setWritable(true);
                    break;
                } else {
                    // A missing entry is not retried: the method throws at once, naming the path
                    // that was last tried.
                    if (libPath != null) {
                        throw new LibraryLoadException(libPath);
                    } else {
                        throw new LibraryLoadException(libName);
                    }
                }
            }

        } finally {
            // The APK zip is closed on every exit path, including when an exception is thrown.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
    }

}
