/*
 * Exposes, through a static accessor, the class loader that loaded this class.
 */
package com.netease.nim.highavailable.lava.base.util;

import com.netease.nim.highavailable.lava.base.annotation.Keep;

@Keep
public class OrcClassLoader {
    @Keep
    static Object getClassLoader() {
        return OrcClassLoader.class.getClassLoader();
    }
}
