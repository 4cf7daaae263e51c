/*
 * Builds a StatisticConfig2 for an encrypted log type code (2000, 2001 or 2002) by resolving each
 * setting through per-type switch helpers. buildConfig calls getAppKey first, so any other code
 * throws IllegalArgumentException before the remaining helpers run. One DefaultUploadCallback is
 * handed both to the sender from createSender and to setUploadCallback. The resulting config
 * starts disabled, carries a fresh SequenceIdGenerator id, and listens through an
 * AccountChangeNotifier for "EVENT_LOGIN".
 */
package com.netease.lookabroad.appcommon.statistic.config;

import com.netease.cloudmusic.common.ArgsFormatter;
import com.netease.cloudmusic.core.statistic.StatisticConfig2;
import com.netease.cloudmusic.core.statistic.UploadCallback2;
import com.netease.cloudmusic.core.statistic.encrypt.AccountChangeNotifier;
import com.netease.cloudmusic.core.statistic.encrypt.DefaultUploadCallback;
import com.netease.cloudmusic.core.statistic.encrypt.EncryptStatisticUploader;
import com.netease.cloudmusic.core.statistic.encrypt.SequenceIdGenerator;
import com.netease.cloudmusic.network.domain.BaseDomainConfig;
import com.netease.lookabroad.appcommon.config.domain.DomainConfig;
import com.netease.lookabroad.appcommon.statistic.StatisticManager;

import java.io.File;

/**
 * 按类型创建加密日志上报配置
 */
public class StatisticConfigBuilder {
    public static StatisticConfig2 buildConfig(int type) {
        final String appKey = getAppKey(type);
        final String fileNamespace = getFileNamespace(type);
        // Joins the app key directory and "sequence" with the platform separator, giving for
        // example "<dir>/sequence" on Android.
        final String sequencePlatform = appKey + File.separator + "sequence";
        final String sequenceKey = getSequenceKey(type);
        // The value from getUploadIntervalMs goes to setSizeLimit: 60000 for 2000 and 2001, and
        // 30000 for 2002.
        final long sizeLimit = getUploadIntervalMs(type);
        final String secretKey = getSecretKey(type);
        final String uploadPath = getUploadPath(type);

        // The same instance is passed to createSender and to setUploadCallback, so the sender and
        // the config report through one callback.
        final UploadCallback2 callback = new DefaultUploadCallback();

        final StatisticConfig2.StatisticConfigBuilder builder = new StatisticConfig2.StatisticConfigBuilder();
        builder.setAppKey(appKey)
                .setPlatform(sequencePlatform)
                .setDeviceId(fileNamespace)
                .setToken(sequenceKey)
                .setSequenceName(SequenceIdGenerator.nextId())
                .setSizeLimit(sizeLimit)
                .setEnabled(false)
                .setLogHandler(createSender(type, uploadPath, fileNamespace, callback, secretKey))
                .setUploadCallback(callback)
                .setListener(new AccountChangeNotifier("EVENT_LOGIN"));

        return builder.build();
    }

    /**
     * Only 2000 yields a key (ArgsFormatter.encryptKey); every other code, listed or not, returns
     * null rather than throwing.
     */
    private static String getSecretKey(int type) {
        switch (type) {
            case 2000:
                return ArgsFormatter.encryptKey;
            case 2001:
            case 2002:
                return null;
            default:
                return null;
        }
    }

    /**
     * Returns milliseconds: 60000 for 2000 and 2001, 30000 for 2002, 3000 for 2003; any other code
     * throws.
     */
    private static long getUploadIntervalMs(int type) {
        switch (type) {
            case 2000:
            case 2001:
                return 60 * 1000L;
            case 2002:
                return 30 * 1000L;
            case 2003:
                return 3 * 1000L;
            default:
                throw new IllegalArgumentException("Unsupported configuration type");
        }
    }

    /**
     * Unlike the other helpers, an unknown code falls back to an empty string instead of throwing.
     */
    private static String getSequenceKey(int type) {
        switch (type) {
            case 2000:
                return "BAE_SEQ";
            case 2001:
                return "APM_SEQ";
            case 2002:
                return "MONITOR_SEQ";
            default:
                return "";
        }
    }

    /**
     * The namespace is used twice: as the config's device id and as the namespace argument of the
     * sender.
     */
    private static String getFileNamespace(int type) {
        switch (type) {
            case 2000:
                return "default";
            case 2001:
                return "apm";
            case 2002:
                return "monitor";
            default:
                throw new IllegalArgumentException("Unsupported configuration type: " + type);
        }
    }

    /**
     * Each type maps to its own statistic directory from StatisticManager.StatisticHelper, and
     * that directory also prefixes the sequence platform.
     */
    private static String getAppKey(int type) {
        switch (type) {
            case 2000:
                return StatisticManager.StatisticHelper.getStatisticDir();
            case 2001:
                return StatisticManager.StatisticHelper.getMamStatisticDir();
            case 2002:
                return StatisticManager.StatisticHelper.getStatMonitorDir();
            default:
                throw new IllegalArgumentException("Unsupported configuration type = " + type);
        }
    }

    /**
     * 2000 and 2002 share the plain EncryptStatisticUploader. 2001 gets MamUploadPolicy, which
     * differs only in how it builds the upload URL.
     */
    private static StatisticConfig2.LogHandler createSender(int type, String uploadPath, String namespace, UploadCallback2 uploadCallback, String secretKey) {
        switch (type) {
            case 2000:
            case 2002:
                return new EncryptStatisticUploader(DomainConfig.getInstance(),
                        uploadPath, namespace, uploadCallback, secretKey);
            case 2001:
                return new MamUploadPolicy(DomainConfig.getInstance(),
                        uploadPath, namespace, uploadCallback, secretKey);
            default:
                throw new IllegalArgumentException("Unsupported configuration type");
        }
    }

    /**
     * These relative paths reach the sender as its url argument; 2003 shares
     * "clientlog/batch/fast" with type 3000 in StatisticConfigFactory.
     */
    private static String getUploadPath(int type) {
        switch (type) {
            case 2000:
                return "clientlog/encrypt/upload";
            case 2001:
                return "clientlog/mam/upload";
            case 2002:
                return "clientlog/encrypt/upload/monitor";
            case 2003:
                return "clientlog/batch/fast";
            default:
                throw new IllegalArgumentException("Unsupported configuration type:" + type);
        }
    }

    /**
     * Inherits all upload behaviour from EncryptStatisticUploader and overrides only URL building,
     * which it routes through DomainConfig.buildUrl(true, false, path).
     */
    private static class MamUploadPolicy extends EncryptStatisticUploader {
        public MamUploadPolicy(BaseDomainConfig domainConfig, String url, String path, UploadCallback2 callback, String secretKey) {
            super(domainConfig, url, path, callback, secretKey);
        }

        @Override protected String buildUploadUrl(String path) {
            return DomainConfig.getInstance().buildUrl(true, false, path);
        }
    }
}
