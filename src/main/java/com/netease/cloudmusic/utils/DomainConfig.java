/*
 * Holds a domain configuration parsed from the JSON file at AppPaths.domainConfig and copies it
 * into the default preferences. getSavedDomain and isEncryptionSaved read those values back. The
 * file is consulted only in debuggable builds; otherwise the stored values or their defaults are
 * used.
 */
package com.netease.cloudmusic.utils;

import com.netease.cloudmusic.common.AppPaths;

public class DomainConfig {
    private String domain;
    private String backupDomain;
    private boolean encryptionEnabled;
    private boolean snifferEnabled;

    /**
     * In debuggable builds a fetch runs first, so the returned domain can reflect the file.
     */
    public static String getSavedDomain() {
        if (AppUtils.isDebuggable()) {
            fetchDomainConfig();
        }
        return PreferenceUtils.getDefaultPreferences().getString("domainChange", ImageHosts.fallbackDomain);
    }

    private static boolean syncing = false;
    private static String cachedDomain = null;

    public static void fetchDomainConfig() {
        // syncing is never cleared, so the file is read at most once per process, even when that
        // read throws.
        if (!AppUtils.isDebuggable() || syncing) {
            return;
        }
        try {
            syncing = true;
            DomainConfig config = JsonUtils.parseDecodedJson(DomainConfig.class, AppPaths.domainConfig);
            if (config != null) {
                PreferenceUtils.getDefaultPreferences().edit()
                        .putString("domainChange", config.getDomain())
                        .putBoolean("enablePacketEncryption", config.isEncryptionEnabled())
                        .putBoolean("enablePacketSniffer", config.isSnifferEnabled()).commit();
                cachedDomain = config.getBackupDomain();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean isEncryptionSaved() {
        // With no stored value, encryption is on in non-debuggable builds and off in debuggable
        // ones.
        return PreferenceUtils.getDefaultPreferences().getBoolean("enablePacketEncryption", !AppUtils.isDebuggable());
    }

    public String getDomain() {
        return domain;
    }

    public String getBackupDomain() {
        return backupDomain;
    }

    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    public boolean isSnifferEnabled() {
        return snifferEnabled;
    }
}
