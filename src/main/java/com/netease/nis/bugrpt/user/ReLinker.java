package com.netease.nis.bugrpt.user;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.netease.nis.bugrpt.CrashHandler;

import dalvik.system.PathClassLoader;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads a native library, falling back to unpacking it from the APK into a private lib directory
 * when System.loadLibrary fails.
 */
public class ReLinker {

    /**
     * 重试上限
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Library dir name used for the application.
     */
    private static final String LIB_DIR_NAME = "lib";

    /**
     * The size of the buffer used for byte array copies of the library files.
     */
    private static final int COPY_BUFFER_SIZE = 4096;

    /**
     * Thrown by unpackLibrary when the apk holds no copy; loadLibrary then returns unloaded.
     */
    static class MissingLibraryException extends RuntimeException {
        public MissingLibraryException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * ReLinker cannot be instantiated.
     */
    private ReLinker() {
    }

    /**
     * 通过ApplicationContext，获取Library Directory
     *
     * @param context Context用于获取Library Directory
     */
    private static File getLibDir(Context context) {
        // getDir creates the directory if absent, so the returned path can be used right away for
        // file creation.
        return context.getDir(LIB_DIR_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Unpacks the library binary to the lib directory of the context.
     *
     * @param context Context用于获取Library Directory
     * @param library Name of the library being unpacked, for locating the .apk entry
     */
    private static void unpackLibrary(Context context, String library) {

        // Kept outside the try so the outer finally can close it on every return and throw path.
        ZipFile zipFile = null;

        try {
            // Retry opening the ZIP file up to 5 times on an IOException
            ApplicationInfo appInfo = context.getApplicationInfo();
            int tryNumber = 0;
            // Post-increment gives exactly MAX_RETRY_COUNT attempts, 1 through 5, with no wait
            // between them.
            while (tryNumber++ < MAX_RETRY_COUNT) {
                try {
                    zipFile = new ZipFile(new File(appInfo.sourceDir), ZipFile.OPEN_READ);
                    break;
                } catch (IOException e) {
                    // Do nothing.
                }
            }
            // All five opens failed; give up quietly and let loadLibrary's System.load fail on the
            // missing file.
            if (zipFile == null) {
                CrashHandler.leaveBreadcrumb("zip is null");
                return;
            }

            // Retry the extraction up to 5 times
            tryNumber = 0;
            // Counter is reused; inside this loop tryNumber already holds the next value, so
            // breadcrumbs show 1 to 5.
            while (tryNumber++ < MAX_RETRY_COUNT) {
                // This is an abi-specific path to the library.
                String entryName = null;

                // Start trying with the most native ABI we know about.
                // Fall back on less-native ABIs until we find one that works.
                ZipEntry entry = null;
                // First ABI with an entry wins; the list is ordered from most native to least
                // native.
                for (String abi : getSupportedAbis()) {
                    // Example for library "foo": "lib/arm64-v8a/libfoo.so".
                    entryName = LIB_DIR_NAME + File.separatorChar + abi + File.separatorChar + System.mapLibraryName(library);
                    entry = zipFile.getEntry(entryName);
                    if (entry != null) {
                        break;
                    }
                }
                // entryName is null only when getSupportedAbis returned an empty array.
                if (entry == null) {
                    if (entryName != null) {
                        // Last fallback to the armeabi entry, even when that ABI is not in the
                        // device list.
                        String entryNameArmeabi = LIB_DIR_NAME + File.separatorChar + "armeabi" + File.separatorChar + System.mapLibraryName(library);
                        entry = zipFile.getEntry(entryNameArmeabi);
                        if (entry == null) {
                            CrashHandler.leaveBreadcrumb("[" + tryNumber + "] missing library:" + entryNameArmeabi);
                            // Thrown inside the retry loop, so a missing entry ends the retries at
                            // once instead of using them.
                            throw new MissingLibraryException(entryName);
                        }
                    } else {
                        throw new MissingLibraryException(library);
                    }
                }

                File outDir = getLibraryFile(context, library);
                // Removes any partial file from an earlier attempt so createNewFile can succeed.
                outDir.delete();

                boolean createFailed = false;
                boolean hasException = false;
                try {
                    if (!outDir.createNewFile()) {
                        createFailed = true;
                        CrashHandler.leaveBreadcrumb("[" + tryNumber + "] unpackLibrary: createNewFile failed");
                    }
                } catch (IOException e) {
                    createFailed = true;
                    CrashHandler.leaveBreadcrumb("[" + tryNumber + "] unpackLibrary: createNewFile IOException");
                }
                // On create failure this attempt is skipped and the loop retries from the entry
                // lookup.
                if (!createFailed) {
                    // Copy the library content.
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    try {
                        inputStream = zipFile.getInputStream(entry);
                        outputStream = new FileOutputStream(outDir);
                        copyStream(inputStream, outputStream);
                    } catch (FileNotFoundException fne) {
                        hasException = true;
                        CrashHandler.leaveBreadcrumb("[" + tryNumber + "] unpackLibrary: FileNotFoundException");
                    } catch (IOException e) {
                        hasException = true;
                        CrashHandler.leaveBreadcrumb("[" + tryNumber + "] unpackLibrary: copy IOException");
                    } finally {
                        // Both streams are closed before the size check so all written bytes are
                        // flushed to disk.
                        closeQuietly(inputStream);
                        closeQuietly(outputStream);
                    }
                    if (!hasException) {
                        // 校验路径是否合法
                        if (!outDir.exists() || outDir.length() == 0) {
                            hasException = true;
                            CrashHandler.leaveBreadcrumb("[" + tryNumber + "] outputFile invalid");
                        }
                        if (!hasException) {
                            CrashHandler.leaveBreadcrumb("[" + tryNumber + "] unpackLibrary: Library Entry:" + entry.getName());
                            CrashHandler.leaveBreadcrumb("[" + tryNumber + "] unpackLibrary: Out So Path:" + outDir.getAbsolutePath());
                            // Readable and executable by everyone, but setWritable with a single
                            // argument grants the write bit to the owner only.
                            outDir.setReadable(true, false);
                            outDir.setExecutable(true, false);
                            outDir.setWritable(true);
                            // Stamped with the apk's time, so loadLibrary can tell a complete copy
                            // of this apk from a stale or partial one.
                            outDir.setLastModified(new File(appInfo.sourceDir).lastModified());
                            // Only a copy that succeeded and passed the check returns early; if
                            // all five attempts fail, the method just falls through.
                            return;
                        }
                    }
                }
            }
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                    // Do nothing.
                }
            }
        }
    }

    /**
     * 将lib库所在目录插入到ClassLoader的nativeLibraryDirectories最前面，供外部调用
     *
     * @param context  Context用于获取ClassLoader
     * @param fileItem lib库所在目录
     */
    public static void injectNativeDirectory(Context context, File fileItem) {
        // Uses reflection on hidden fields; every failure is caught and only logged, so the caller
        // still goes on to System.loadLibrary.
        if (isDexClassLoaderAvailable()) {
            try {
                PathClassLoader dexLoader = (PathClassLoader) context.getClassLoader();
                Class dexLoaderClz = Class.forName("dalvik.system.BaseDexClassLoader");
                Field pathListObj = dexLoaderClz.getDeclaredField("pathList");
                pathListObj.setAccessible(true);
                Object obj = pathListObj.get(dexLoader);
                Field libNativePathArray = obj.getClass().getDeclaredField("nativeLibraryDirectories");
                libNativePathArray.setAccessible(true);
                Object oldLibs = libNativePathArray.get(obj);
                // The directory list is an array on some platform versions and a list on others;
                // both shapes are handled.
                if (oldLibs instanceof Object[]) {
                    File[] libs = (File[]) oldLibs;
                    "old libs array:".concat(String.valueOf(Arrays.toString(libs)));
                    // A directory already present is not added again, so repeated calls do not
                    // grow the list.
                    if (!contains(libs, fileItem)) {
                        // A new array with the directory at index 0 makes it searched before the
                        // existing directories.
                        File[] newLibs = (File[]) Array.newInstance(File.class, libs.length + 1);
                        Array.set(newLibs, 0, fileItem);
                        for (int i = 1; i < newLibs.length; i++) {
                            Array.set(newLibs, i, libs[i - 1]);
                        }
                        "new libs array:".concat(String.valueOf(Arrays.toString(newLibs)));
                        libNativePathArray.set(obj, newLibs);
                    }
                } else if (oldLibs instanceof ArrayList) {
                    ArrayList libs = (ArrayList) oldLibs;
                    if (libs.indexOf(fileItem) == -1) {
                        for (Object file : libs) {
                            "old libs arraylist:".concat(file.toString());
                        }
                        ArrayList<File> newLibs = new ArrayList<>();
                        newLibs.add(fileItem);
                        newLibs.addAll(libs);
                        for (File file : newLibs) {
                            "new libs arraylist:".concat(file.toString());
                        }
                        // A new list is stored rather than changing the current one in place.
                        libNativePathArray.set(obj, newLibs);
                    }
                } else {
                    CrashHandler.leaveBreadcrumb("ReLinker: createNewNativeDir failed,Unknown type:" + oldLibs.getClass().getSimpleName());
                }
            } catch (Exception e) {
                CrashHandler.leaveBreadcrumb("injectNativeDirectory failed," + e.toString());
            }
        }
    }

    /**
     * Order: plain System.loadLibrary, then System.load of the unpacked copy, then injecting its
     * directory and calling System.loadLibrary again.
     */
    public static void loadLibrary(Context context, String library) {
        // Null context or empty name throws IllegalArgumentException before any load is attempted.
        if (context == null) {
            throw new IllegalArgumentException("Given context is null");
        }

        if (TextUtils.isEmpty(library)) {
            throw new IllegalArgumentException("Given library is either null or empty");
        }
        try {
            System.loadLibrary(library);
            return;
        } catch (UnsatisfiedLinkError e) {
            "loadLibrary failed:".concat(e.toString());
            CrashHandler.leaveBreadcrumb("ReLinker: System.loadLibrary[1] failed," + e.toString());
        }
        // An existing file is reused only when it carries the apk's time, which unpackLibrary sets
        // after a complete copy; a copy from an older apk or a partial one is unpacked again.
        File file = getLibraryFile(context, library);
        if (!file.exists() || file.lastModified() != new File(context.getApplicationInfo().sourceDir).lastModified()) {
            // Unpack library from this .apk file. An apk without the library leaves it unloaded
            // (the natives then fail on first use), as the last fallback below does.
            try {
                unpackLibrary(context, library);
            } catch (MissingLibraryException e) {
                CrashHandler.leaveBreadcrumb("ReLinker: missing library," + e.getMessage());
                return;
            }
        }

        // If the last fallback also fails, the error is logged only and the method returns
        // normally without the library loaded.
        try{
            System.load(file.getAbsolutePath());
        }catch (UnsatisfiedLinkError oe) {
            "load failed:".concat(oe.toString());
            CrashHandler.leaveBreadcrumb("ReLinker: System.load[2] failed," + oe.toString());
            try {
                // The parent of the unpacked file is the getDir lib directory.
                injectNativeDirectory(context, new File(file.getParent()));
                System.loadLibrary(library);
                return;
            } catch (UnsatisfiedLinkError ou) {
                "loadLibrary failed again:".concat(ou.toString());
                CrashHandler.leaveBreadcrumb("ReLinker: System.loadLibrary[3] failed," + ou.toString());
            }
        }
    }

    /**
     * 通过lib库名获取lib库路径 example:input "libMtp", output "libMtp.so"
     *
     * @param context Context用于获取Library Directory
     * @param library Name of the library being unpacked, for locating the .apk entry
     */
    private static File getLibraryFile(Context context, String library) {
        // Example: "foo" becomes "libfoo.so" on Android.
        String mappedLibName = System.mapLibraryName(library);
        File libDir = getLibDir(context);
        return new File(libDir, mappedLibName);
    }

    /**
     * Retrieves the current list of system supported ABIs for the device.
     * In LOLLIPOP or above, use Build.SUPPORTED_ABIs
     * Otherwise, use Build.CPU_ABI and Build.CPU_ABI2
     * 判断系统版本，LOLLIPOP或以上版本调用Build.SUPPORTED_ABIs
     * 否则调用bulid.CPU_ABI和build.CPU_ABI2
     *
     * @return An ordered list of ABIs supported by this device
     */
    private static String[] getSupportedAbis() {
        // Fallback order: SUPPORTED_ABIS when non-empty on LOLLIPOP or later, else CPU_ABI plus
        // CPU_ABI2, else CPU_ABI alone.
        String [] resultAbis = null;
        String abi2 = Build.CPU_ABI2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String [] abis = Build.SUPPORTED_ABIS;
            if (abis.length > 0) {
                resultAbis = abis;
            }
        }
        if (resultAbis == null && !TextUtils.isEmpty(abi2)) {
            resultAbis = new String[]{Build.CPU_ABI, abi2};
        }
        if (resultAbis == null) {
            resultAbis = new String[] {Build.CPU_ABI};
        }
        return resultAbis;
    }

    /**
     * Copies the opened libZipStream to outputFile.
     *
     * @param inputStream The opened library .zip inputStream.
     * @param outputStream The destination file where we should copy the library.
     * @throws IOException
     */
    private static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[COPY_BUFFER_SIZE];
        int byteCount;
        // read returns -1 only at end of stream; each read can fill only part of the buffer, hence
        // writing byteCount bytes.
        while ((byteCount = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, byteCount);
        }
    }

    /**
     * Closes a {@link Closeable} without raising an exception. May be used in {@code
     * finally} constructs when the {@link Closeable} is already in an error state.
     *
     * @param closeable The resource to be closed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static boolean isDexClassLoaderAvailable() {
        boolean supported;
        try {
            Class.forName("dalvik.system.BaseDexClassLoader");
            supported = true;
        } catch (ClassNotFoundException e) {
            supported = false;
        }
        return supported;
    }

    /**
     * Matches on identity or equals, and a null item matches a null element.
     */
    private static <T>boolean contains(T[] arr, T item) {
        for (T element : arr) {
            // A reference check first covers the case where both are null.
            if ((element == item) || ((item != null) && item.equals(element))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same steps as injectNativeDirectory, but reflection errors go to the caller instead of being
     * logged.
     */
    private static void addNativeDirectory(Context context, File fileItem) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        PathClassLoader dexLoader = (PathClassLoader) context.getClassLoader();
        Class dexLoaderClz = Class.forName("dalvik.system.BaseDexClassLoader");
        Field pathListObj = dexLoaderClz.getDeclaredField("pathList");
        pathListObj.setAccessible(true);
        Object obj = pathListObj.get(dexLoader);
        Field libNativePathArray = obj.getClass().getDeclaredField("nativeLibraryDirectories");
        libNativePathArray.setAccessible(true);
        Object oldLibs = libNativePathArray.get(obj);
        if (oldLibs instanceof Object[]) {
            File[] libs = (File[])oldLibs;
            "old libs array:".concat(String.valueOf(Arrays.toString(libs)));
            if (!contains(libs, fileItem)) {
                File [] newLibs = (File[]) Array.newInstance(File.class, libs.length + 1);
                Array.set(newLibs, 0, fileItem);
                for (int i = 1; i < newLibs.length; i++) {
                    Array.set(newLibs, i, libs[i - 1]);
                }
                "new libs array:".concat(String.valueOf(Arrays.toString(newLibs)));
                libNativePathArray.set(obj, newLibs);
            }
        } else if (oldLibs instanceof ArrayList) {
            ArrayList libs = (ArrayList) oldLibs;
            if (libs.indexOf(fileItem) == -1) {
                for (Object file : libs) {
                    "old libs arraylist:".concat(file.toString());
                }
                ArrayList<File> newLibs = new ArrayList<>();
                newLibs.add(fileItem);
                newLibs.addAll(libs);
                for (File file : newLibs) {
                    "new libs arraylist:".concat(file.toString());
                }
                libNativePathArray.set(obj, newLibs);
            }
        }else {
            CrashHandler.leaveBreadcrumb("ReLinker: createNewNativeDir failed,Unknown type:" + oldLibs.getClass().getSimpleName());
        }
    }

    private static Object getPathList(Object obj) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        return getFieldValue(obj, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }
    /**
     * Reads a field, private ones included, declared directly on targetClass; superclasses are not
     * searched.
     */
    private static Object getFieldValue(Object obj, Class<?> targetClass, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        Field field = targetClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }
}
