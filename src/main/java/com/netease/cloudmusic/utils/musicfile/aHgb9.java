/*
 * Java side of a native object: loading the class loads the native library, and each instance
 * holds the handle that init() returns at construction. Every private native method except init
 * takes that handle, so calls belong between construction and release. release closes the handle,
 * frees it through releaseNative and sets it to 0. finalize calls release, so an instance that is
 * never released explicitly is still cleaned up when collected. encryptFile is static and needs no
 * handle.
 */
package com.netease.cloudmusic.utils.musicfile;

import com.netease.cloudmusic.common.AppContext;
import com.netease.nis.bugrpt.user.ReLinker;

/**
 * This file is used for a java class binds for MusicFile native
 *
 */
public class aHgb9 {
    static {
        // Runs once when the class loads, before any native method can be reached; ReLinker loads
        // the library with the app context.
        ReLinker.loadLibrary(AppContext.getContext(), "poison");
    }
    /**
     * reference pointer to native structure
     */
    private long handle = 0;

    public aHgb9() {
        handle = init();
    }

    /**
     * closes and frees the native handle; does nothing once released
     */
    public void release() {
        if (0 == handle)
            return;

        close(handle);
        releaseNative();
        handle = 0;
    }

    /**
     * Subclasses may override this hook; it reads handle, so release must call it before resetting
     * handle to 0.
     */
    protected void releaseNative() {
        finalizer(handle);
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    private native short version(long handle);

    private native short client(long handle);

    private native byte[] image(long handle);

    private native int setMeta(long handle, byte[] meta, String hash);

    private native byte[] comment(long handle);

    private native int image(long handle, String dest);

    private native long size(long handle);

    private native int open(long handle, String file, int access, short type, short ctx);

    private native void close(long handle);

    private native int setKey(long handle, byte[] key);

    private native long getPos(long handle);

    private native long seek(long handle, long to, int whence);

    private native int read(long handle, byte[] data, int offset, int count);

    private native long init();
    private native void finalizer(long handle);

    private native int write(long handle, byte[] data, int count);

    public static native int encryptFile(String dest, byte[] master, short validControl, short type, byte[] data, String source);
}
