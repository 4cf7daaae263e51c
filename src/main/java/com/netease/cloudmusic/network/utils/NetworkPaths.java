/*
 * Builds a provider authority from the package name and a NetworkCache path under files dir;
 * AppContext must be ready before first use.
 */
package com.netease.cloudmusic.network.utils;

import java.io.File;

import com.netease.cloudmusic.common.AppContext;

public class NetworkPaths {
    public static final String CONFIG_PROVIDER_AUTHORITY = AppContext.getContext().getPackageName() + ".network.config";
    public static final String NETWORK_CACHE_DIR = AppContext.getContext().getFilesDir() + File.separator + "NetworkCache";
}
