package com.netease.loginapi.util;

import com.netease.loginapi.expose.MethodReserved;

/**
 * Packs a scope into the high 16 bits and a code into the low 16 bits of one int.
 * <pre>
 *     int code = CodeMerge.merge(scope, originCode);
 *     int number = CodeMerge.getHighCode(code);
 * </pre>
 */
public class CodeMerge implements MethodReserved {
    /**
     * The high half is bits 16 to 31 and the low half is bits 0 to 15.
     */
    public static final int SHIFT_BITS = 16;
    public static final int HIGH_MASK = 0xFFFF0000;

    public static int getHighCode(int mergedCode) {
        // The shift is arithmetic, so a scope of 0x8000 or above comes back negative; for example
        // 0xFFFF0001 gives -1.
        int scope = (mergedCode & HIGH_MASK) >> SHIFT_BITS;
        return scope;
    }

    public static int getLowCode(int mergedCode) {
        // Only the low 16 bits are kept; merge(2, 5) is 0x20005, and this returns 5.
        int code = mergedCode & (~HIGH_MASK);
        return code;
    }

    public static int merge(int scope, int code) {
        // The code is not masked, so a code wider than 16 bits or a negative code overwrites the
        // scope bits; merge(1, -1) is -1.
        int mergedCode = (scope << SHIFT_BITS) | code;
        return mergedCode;
    }

    public static String toString(int code) {
        return Integer.toBinaryString(code) + "\n High:" + getHighCode(code)
                + "\n Low:" + getLowCode(code);
    }
}
