/*
 * Exposes the native registration entry point and hands a CaesarListener to native code for
 * callbacks.
 */
package com.netease.cloudmusic.crypto.caesar;

public class CaesarIniter {
    // 初始化JNI
    public static native int register_native(int arg);
    public static void setListener(CaesarListener listener) {
        native_setListener(listener);
    }
    private static native void native_setListener(CaesarListener listener);
}
