/*
 * Reports whether the encryption bridge is ready. Release builds always are; debuggable builds are
 * ready only while charset encryption is enabled.
 */
package com.netease.lookabroad.appcommon.gorilla;

import com.netease.cloudmusic.encrypt.gorilla.GorillaBridge;
import com.netease.cloudmusic.network.utils.CharsetUtils;
import com.netease.cloudmusic.utils.AppUtils;

public final class GorillaConfig extends GorillaBridge {
    public static final GorillaConfig instance = new GorillaConfig();

    private GorillaConfig() {
    }

    @Override
    public boolean isReady() {
        boolean encryptionEnabled = CharsetUtils.isEncryptionEnabled();
        return !AppUtils.isDebuggable() || encryptionEnabled;
    }
}
