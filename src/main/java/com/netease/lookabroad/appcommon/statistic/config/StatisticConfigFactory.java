/*
 * Builds a StatisticStubConfig for codes 3000 to 3003 by pairing a Condition with a Processor.
 * Each of the four codes gets a DisabledFeatureFlag, so every resulting config carries a condition
 * that reports disabled. createConfig resolves the upload path and prefs file name before
 * building, so an unsupported code throws IllegalArgumentException from getUploadPath. Codes 3000
 * and 3002 upload through StatisticLogUploader, 3003 uses UaLogFormatter, and 3001 uses
 * DefaultProcessor.
 */
package com.netease.lookabroad.appcommon.statistic.config;

import com.netease.cloudmusic.core.statistic.Condition;
import com.netease.cloudmusic.core.statistic.StatisticStubConfig;
import com.netease.cloudmusic.core.statistic.processor.DefaultProcessor;
import com.netease.cloudmusic.core.statistic.upload.StatisticLogUploader;
import com.netease.lookabroad.appcommon.config.domain.DomainConfig;
import com.netease.lookabroad.appcommon.statistic.api.DisabledFeatureFlag;
import com.netease.lookabroad.appcommon.datareport.UaLogFormatter;

/**
 * 按类型创建统计配置
 */
public class StatisticConfigFactory {
    public static StatisticStubConfig createConfig(int type) {
        final String uploadPath = getUploadPath(type);
        final String preferName = getPreferFileName(type);

        final StatisticStubConfig.Builder builder = new StatisticStubConfig.Builder();
        // The condition and processor are chosen independently by type, but every code accepted by
        // the helpers gets both.
        builder.setCondition(createFilter(type))
                .setProcessor(createEngine(type, uploadPath, preferName));
        return builder.build();
    }

    private static Condition createFilter(int type) {
        switch (type) {
            case 3000:
            case 3002:
            case 3003:
            case 3001:
                return new DisabledFeatureFlag();
            default:
                throw new IllegalArgumentException("Unsupported configuration type");
        }
    }

    /**
     * 3001 and 3003 construct processors that take no arguments, so the null path and prefs name
     * resolved for them reach no constructor.
     */
    private static StatisticStubConfig.Processor createEngine(int type, String uploadPath, String preferFile) {
        switch (type) {
            case 3000:
                return new StatisticLogUploader(uploadPath, preferFile, DomainConfig.getInstance());
            case 3002:
                return new StatisticLogUploader(uploadPath, preferFile, DomainConfig.getInstance());
            case 3003:
                return new UaLogFormatter();
            case 3001:
                return new DefaultProcessor();
            default:
                throw new IllegalArgumentException("Unsupported configuration type");
        }
    }

    /**
     * 3000 posts to the fast batch path and 3002 to the sysaction path; the two non-uploading
     * codes return null.
     */
    private static String getUploadPath(int type) {
        switch (type) {
            case 3000:
                return "clientlog/batch/fast";
            case 3001:
                return null;
            case 3002:
                return "clientlog/upload/sysaction";
            case 3003:
                return null;
            default:
                throw new IllegalArgumentException("Unsupported configuration type");
        }
    }

    /**
     * 3000 and 3002 get distinct prefs file names, so the two uploaders are given separate files;
     * the other two codes get null.
     */
    private static String getPreferFileName(int type) {
        switch (type) {
            case 3000:
                return "bae_realtime_log_prefer_file";
            case 3001:
                return null;
            case 3002:
                return "bae_monitor_log_prefer_file";
            case 3003:
                return null;
            default:
                throw new IllegalArgumentException("Unsupported configuration type");
        }
    }

}
