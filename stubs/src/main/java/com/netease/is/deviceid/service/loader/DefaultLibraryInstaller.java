/*
 * Stand-in for the device-id SDK's native library installer (the library is not available):
 * there is nothing to install, and the installed version is 0.
 */
package com.netease.is.deviceid.service.loader;

import android.content.Context;

public class DefaultLibraryInstaller implements LibraryInstaller {
    @Override
    public int checkVersion(Context ctx) {
        return 0;
    }

    @Override
    public void install(Context ctx) {
    }
}
