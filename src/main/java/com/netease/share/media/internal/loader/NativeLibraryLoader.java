/*
 * Loads a native library by its plain name and falls back to ABI-suffixed names when that fails.
 * For name "foo" and ABI "arm64-v8a" the fallback tries "foo_arm64-v8a". It tries each device ABI
 * in order, then armeabi-v7a as a last resort.
 */
package com.netease.share.media.internal.loader;

import android.os.Build;

public class NativeLibraryLoader {
  public static void loadLibrary(String libraryName) throws UnsatisfiedLinkError {
    try {
      System.loadLibrary(libraryName);
    } catch (UnsatisfiedLinkError ule) {
      ule.printStackTrace();

      // fall back to ABI-suffixed library names
      String[] abis = null;
      boolean loaded = false;
      // SUPPORTED_ABIS exists only from API 21; older devices use the single CPU_ABI.
      if (Build.VERSION.SDK_INT >= 21) {
        abis = Build.SUPPORTED_ABIS;
      }
      if (abis == null) {
        abis = new String[]{Build.CPU_ABI};
      }
      for (String abi : abis) {
        try {
          System.loadLibrary(libraryName + "_" + abi);
          loaded = true;
        } catch (UnsatisfiedLinkError e) {
          e.printStackTrace();
        }
        if (loaded) {
          break;
        }
      }
      // A failure here throws a new error that carries only the library name, not the earlier
      // causes.
      if (!loaded) {
        try {
          System.loadLibrary(libraryName + "_armeabi-v7a");
        } catch (UnsatisfiedLinkError e) {
          throw new UnsatisfiedLinkError("Can not load " + libraryName + " library. \n");
        }
      }
    }
  }

}
