/*
 * Checks that an app id and a key are present and at least MIN_URS_ID_KEY_LEN characters long.
 * validateIdAndKey requires both, so a 16-character id with a null key fails.
 */
package com.netease.loginapi.util;

import android.text.TextUtils;

import com.netease.loginapi.expose.Reserved;

public class SdkUtils implements Reserved {

    public static final int MIN_URS_ID_KEY_LEN = 16;

    public static boolean validateIdAndKey(String id, String key) {
        return validateId(id) && validateKey(key);
    }

    public static boolean validateId(String id) {
        return !TextUtils.isEmpty(id) && id.length() >= MIN_URS_ID_KEY_LEN;
    }

    public static boolean validateKey(String key) {
        return !TextUtils.isEmpty(key) && key.length() >= MIN_URS_ID_KEY_LEN;
    }
}
