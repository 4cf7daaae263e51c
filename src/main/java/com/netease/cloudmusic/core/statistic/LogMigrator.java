/*
 * Moves log files from older layouts into the current flush area and stamps each with a user
 * identifier. Both passes collect candidate files for the anonymous id "0" and for the current
 * user id. Each file is rewritten through BILogger.migrateLog into a new name in the work dir and
 * moved into the output dir; the source is deleted only when that succeeds. V0 files come from the
 * migrator's fetcher, V1 files from per-id legacy directories.
 */
package com.netease.cloudmusic.core.statistic;

import android.text.TextUtils;

import com.netease.cloudmusic.log.bilog.BILogger;
import com.netease.cloudmusic.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 兼容旧版本日志，将V0、V1日志迁移为当前格式
 */
class LogMigrator {

    /**
     * Builds a fresh target from BILogger.getAvailableName(dir, name) for each source file.
     */
    private static File buildLogFile(String dir, String name){
        return new File(BILogger.getAvailableName(dir, name));
    }

    /**
     * Does nothing without a fetcher, for an anonymous user, or when no user identifier is set.
     * Because the anonymous case returns early, the id set normally holds "0" and the user id.
     */
    static void migrateV0Logs(LogMigrationInfo migrator) {
        if(migrator == null || migrator.getLogFetcher() == null){
            return;
        }
        //仅在已登录且有用户标识时迁移
        if(UserIdUtils.isAnonymous() || TextUtils.isEmpty(migrator.getUserInfo())){
            return;
        }
        Set<String> ids = new HashSet<>();
        ids.add("0");
        ids.add(UserIdUtils.getUserId());
        for(String id : ids){
            List<File> files = migrator.getLogFetcher().invoke(id);
            if(files == null){
                continue;
            }
            for(File file : files){
                File target = buildLogFile(migrator.getWorkDir(), migrator.getFlushName());
                File temp = new File(migrator.getOutputDir(), target.getName());
                //匿名用户日志在无需登录时写入空标记，其余写入当前用户标识
                String userInfo = migrator.isRequireLogin() || !UserIdUtils.isAnonymousId(id) ? migrator.getUserInfo() : "";
                // The source is deleted only after a successful migration; a failed delete only
                // skips the log line.
                if(migrateFile(file, target, temp, userInfo) && file.delete()){
                    com.netease.cloudmusic.log.Logger2.log("BILogMigrator", "migrated V0 log file from=" + file.getAbsolutePath() + ", to=" + target.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Same flow as migrateV0Logs, but files come from each id's legacy and all-files directories,
     * so no fetcher is needed.
     */
    static void migrateV1Logs(LogMigrationInfo migrator){
        if(migrator == null){
            return;
        }
        //仅在已登录且有用户标识时迁移
        if(UserIdUtils.isAnonymous() || TextUtils.isEmpty(migrator.getUserInfo())){
            return;
        }
        Set<String> ids = new HashSet<>();
        ids.add("0");
        ids.add(UserIdUtils.getUserId());
        for(String id : ids){
            String legacyDirPath = migrator.getLegacyDir(id);
            String allDirPath = migrator.getLegacyAllDir(id);
            List<File> files = new ArrayList<>();
            files.addAll(listLegacyFiles(legacyDirPath));
            files.addAll(listAllFiles(allDirPath));
            for(File file : files){
                File target = buildLogFile(migrator.getWorkDir(), migrator.getFlushName());
                File temp = new File(migrator.getOutputDir(), target.getName());
                String userInfo = migrator.isRequireLogin() || !UserIdUtils.isAnonymousId(id) ? migrator.getUserInfo() : "";
                if(migrateFile(file, target, temp, userInfo) && file.delete()){
                    com.netease.cloudmusic.log.Logger2.log("BILogMigrator", "migrated V1 log file from=" + file.getAbsolutePath() + ", to=" + target.getAbsolutePath());
                }
            }
        }
    }

    /**
     * An existing empty source counts as migrated without any write, so the caller just deletes
     * it. Otherwise the native rewrite goes into target, and target is renamed to temp. False from
     * any step keeps the source, and a failed rename leaves the rewritten target in the work dir.
     */
    private static boolean migrateFile(File src, File target, File temp, String userInfo){
        if(src.exists() && src.length() == 0){
            return true;
        }
        if(target.getParentFile() == null){
            return false;
        }
        FileUtils2.ensureDir(target.getParentFile(), true);
        if(!BILogger.migrateLog(src.getAbsolutePath(), target.getAbsolutePath(), userInfo)){
            com.netease.cloudmusic.log.Logger2.log("BILogMigrator", "failed to migrate legacy logs");
            return false;
        }
        if(temp.getParentFile() == null){
            return false;
        }
        FileUtils2.ensureDir(temp.getParentFile(), true);
        boolean success = target.renameTo(temp);
        if(!success){
            com.netease.cloudmusic.log.Logger2.log("BILogMigrator", "failed to move migrated logs");
        }
        return success;
    }

    private static List<File> listAllFiles(String dirPath){
        List<File> res = new ArrayList<>();
        if(!ParamValidator.isDirectory(dirPath)){
            return res;
        }
        // Keeps every non-directory entry. listFiles returns null on an I/O error, which is
        // handled below as an empty result.
        File[] files = new File(dirPath).listFiles((File dir, String name) -> {
            File child = new File(dir, name);
            return !child.isDirectory();
        });
        if(files == null || files.length == 0){
            return res;
        }
        res.addAll(Arrays.asList(files));
        return res;
    }

    private static List<File> listLegacyFiles(String dirPath){
        List<File> res = new ArrayList<>();
        if(!ParamValidator.isDirectory(dirPath)){
            return res;
        }
        File[] files = new File(dirPath).listFiles((File dir, String name) -> {
            File child = new File(dir, name);
            // Skips .seq and .lock files, matched case-insensitively, along with subdirectories.
            boolean isSeqName = name.toLowerCase().endsWith(".seq");
            boolean isLockFile = name.toLowerCase().endsWith(".lock");
            return !child.isDirectory() && !isSeqName && !isLockFile;
        });
        if(files == null || files.length == 0){
            return res;
        }
        res.addAll(Arrays.asList(files));
        return res;
    }
}
