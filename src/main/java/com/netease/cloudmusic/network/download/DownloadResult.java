/*
 * Outcome of a download: the file produced, its md5 and length, a result code and a flag, filled
 * through a builder. A code of 0 means success, and the builder's code defaults to 0. A result
 * built without setResultCode therefore counts as successful until markFailed is called.
 */
package com.netease.cloudmusic.network.download;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * DOWNLOAD RESULT
 *
 */

public class DownloadResult {
    @NonNull public File file;
    public String md5;
    public long fileLength;
    /**
     * No builder setter fills this, so it stays null after build until assigned directly.
     */
    public String mimeType;
    public int resultCode;
    public int flag;

    private DownloadResult(DownloadResultBuilder builder) {
        file = builder.file;
        md5 = builder.md5;
        fileLength = builder.fileLength;
        mimeType = builder.mimeType;
        resultCode = builder.resultCode;
        flag = builder.flag;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }

    /**
     * Sets the code to 5; any non-zero value makes isSuccess return false.
     */
    public void markFailed() {
        resultCode = 5;
    }

    @Override
    public String toString() {
        return "DownloadResult{" +
                "file=" + file +
                ", md5='" + md5 + '\'' +
                ", filelength=" + fileLength +
                ", mimeType='" + mimeType + '\'' +
                ", resultCode=" + resultCode +
                '}';
    }

    public static final class DownloadResultBuilder {
        private File file;
        private String md5;
        private long fileLength;
        private String mimeType;
        private int resultCode;
        /**
         * Public as well as settable through setFlag; build copies whatever value it holds.
         */
        public int flag;

        public DownloadResultBuilder() {
        }


        public DownloadResult build() {
            return new DownloadResult(this);
        }

        public DownloadResultBuilder setFile(File val) {
            file = val;
            return this;
        }

        public DownloadResultBuilder setFileLength(long val) {
            fileLength = val;
            return this;
        }

        public DownloadResultBuilder setMd5(String val) {
            md5 = val;
            return this;
        }

        public DownloadResultBuilder setFlag(int flag) {
            this.flag = flag;
            return this;
        }

        public DownloadResultBuilder setResultCode(int val) {
            resultCode = val;
            return this;
        }
    }
}
