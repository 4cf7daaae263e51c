// Stand-in for the router library's parameter type kinds (the ordinals are the type numbers the
// generated route tables hold).
package com.sankuai.waimai.router.utils;

import android.os.Bundle;

public enum TypeKind {
    BOOLEAN, BYTE, SHORT, INT, LONG, CHAR, FLOAT, DOUBLE, STRING, SERIALIZABLE, PARCELABLE, OBJECT;

    /** Writes a query value into the bundle by its declared type; other types cannot come from a query. */
    public static void put(Bundle bundle, int type, String key, String value) {
        if (value == null) {
            return;
        }
        if (type == BOOLEAN.ordinal()) {
            bundle.putBoolean(key, Boolean.parseBoolean(value));
        } else if (type == BYTE.ordinal()) {
            bundle.putByte(key, Byte.parseByte(value));
        } else if (type == SHORT.ordinal()) {
            bundle.putShort(key, Short.parseShort(value));
        } else if (type == INT.ordinal()) {
            bundle.putInt(key, Integer.parseInt(value));
        } else if (type == LONG.ordinal()) {
            bundle.putLong(key, Long.parseLong(value));
        } else if (type == CHAR.ordinal()) {
            bundle.putChar(key, value.charAt(0));
        } else if (type == FLOAT.ordinal()) {
            bundle.putFloat(key, Float.parseFloat(value));
        } else if (type == DOUBLE.ordinal()) {
            bundle.putDouble(key, Double.parseDouble(value));
        } else if (type == STRING.ordinal()) {
            bundle.putString(key, value);
        }
    }
}
