package com.netease.cloudmusic.core.statistic;

import com.netease.cloudmusic.log.bilog.BILogHeaderInfo;

import java.io.File;
import java.util.List;

/**
 * 日志记录器
 */
interface Logger2 {
    /**
     * 上传日志。
     */
    void forceUpload();

    /**
     * 关闭记录器。
     */
    void close();

    /**
     * Writes buffered entries without closing the logger.
     */
    void flush();

    /**
     * @param identifier
     */
    void setName(String identifier);

    /**
     * @param tag
     */
    void setTag(String tag);

    /**
     * 文件相关的操作接口
     */
    interface FileOperations {
        /**
         * 列出目录下面的所有文件。
         *
         * @param dir
         * @return
         */
        List<File> listFiles(String dir);

        /**
         * 删除文件
         *
         * @param filePath
         */
        void deleteFile(String filePath);

        /**
         * 归档文件
         *
         * @param identifier
         */
        void archiveFile(String identifier);

        /**
         * 获取文件的状态。
         *
         * @param filePaths
         * @return
         */
        LogState getFileStates(List<String> filePaths);

        /**
         * 输出日志提示信息。
         *
         * @param logLevel
         * @param msg
         */
        void reportError(int logLevel, String msg);

        /**
         * deviceLimit sets the cap applied while writing entries for this bizId.
         */
        void writeLog(String bizId, BILogHeaderInfo bizIdHeaderInfo, int deviceLimit);
    }
}
