/*
 * Turns a log file path into a LogFileInfo by reading the file's native header through BILogger.
 */
package com.netease.cloudmusic.core.statistic;

import com.netease.cloudmusic.log.bilog.BILogHeaderInfo;
import com.netease.cloudmusic.log.bilog.BILogger;

import java.io.File;

/**
 * 解析日志文件，封装为{@link LogFileInfo}对象
 */
class LogFileInfoParser {

    /**
     * 封装日志文件信息
     * @param path 日志文件全路径
     * @return    日志文件信息
     */
    static LogFileInfo loadLogFileInfo(String path){
        // Returns null for a null path or for one that is not an existing regular file, so callers
        // must check for null. version is never set here and stays 0.
        if(path == null){
            return null;
        }
        File file = new File(path);
        if(!file.exists() || !file.isFile()){
            return null;
        }
        BILogHeaderInfo info = BILogger.readHeader(path);
        LogFileInfo logFileInfo = new LogFileInfo();
        logFileInfo.setUuid(info.getUuid());
        logFileInfo.setPath(path);
        logFileInfo.setErrorCode(info.getErrorCode());
        logFileInfo.setSeqStart(info.getSeqStart());
        logFileInfo.setSeqEnd(info.getSeqEnd());
        logFileInfo.setSeqs(info.getSeqs());
        return logFileInfo;
    }
}
