package com.netease.loginapi.util;

import android.content.Context;

/**
 * Stand-in for the SDK's native library (libneloginjni, not in the tree): it held the SDK's
 * signing constants and read the package signature digest. Without the library there are no
 * constants and no digest, so both calls answer null and the callers report their own errors.
 */
public class NELoginJni {
    public static String getConsts(int index) {
        return null;
    }

    public static Object getSignatureMd5Bytes(Context context, boolean allowMultipleSignatures) {
        return null;
    }
}
