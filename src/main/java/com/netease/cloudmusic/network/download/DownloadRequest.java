/*
 * Describes one file download: the URL to fetch, the temp file the bytes land in, and the final
 * directory and name. Instances come from the builder. Fields without a builder setter (id,
 * object, totalFileLength, mimeType) keep their defaults until assigned directly on the public
 * field. createTask picks the parser that runs the download and prepare creates the temp file's
 * folder. Afterwards, moveTo places the file at its destination, or deleteResultFile removes it on
 * failure; equals and hashCode key requests on id and md5.
 */
package com.netease.cloudmusic.network.download;

import android.text.TextUtils;

import com.netease.cloudmusic.network.unzip.FileDownloadParser;
import com.netease.cloudmusic.network.unzip.UnzipInterceptor;
import com.netease.cloudmusic.utils.FileUtils2;

import java.io.File;

/**
 * 尽量使用builder创建实例 使用{@link DownloadRequest#builder()}
 */
public class DownloadRequest {
    public String id;
    public String url;
    public String md5;
    /**
     * The builder defaults this to true and has no setter, so a built request starts async unless
     * this field is changed afterwards.
     */
    public boolean async;
    public File tempFile;
    public Object object;
    public String destFileDir;
    public String destFileName;
    public long totalFileLength;
    public boolean needUnZip;
    public DownloadMediaType mimeType;
    public boolean deleteTempFileOnFail = true;

    private DownloadRequest(Builder builder) {
        id = builder.id;
        url = builder.url;
        md5 = builder.md5;
        async = builder.async;
        tempFile = builder.tempFile;
        object = builder.object;
        destFileDir = builder.destFileDir;
        destFileName = builder.destFileName;
        totalFileLength = builder.totalFileLength;
        mimeType = builder.mimeType;
        deleteTempFileOnFail = builder.deleteTempFileOnFail;
        needUnZip = builder.needUnZip;
    }

    public boolean accept(String md5) {
        return true;
    }

    /** Makes sure the temp file's folder exists before bytes are written to it. */
    public void prepare() {
        File parent = tempFile == null ? null : tempFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Deletes the result's file only when deleteTempFileOnFail is set and a file is present. It
     * returns false when no delete was attempted, otherwise File.delete's outcome.
     */
    public boolean deleteResultFile(DownloadResult result) {
        File f = result.file;
        if (deleteTempFileOnFail && f != null) {
            return f.delete();
        }
        return false;
    }

    /**
     * With needUnZip set this returns an UnzipInterceptor, which the return type makes a
     * FileDownloadParser too; otherwise it returns a plain FileDownloadParser. Either one is
     * handed this request.
     */
    public FileDownloadParser createTask() {
        if (needUnZip) {
            return new UnzipInterceptor(this);
        } else {
            return new FileDownloadParser(this);
        }
    }

    /**
     * Gives the enum constant's name, e.g. AUDIO, or null when no media type was set.
     */
    public String getMimeTypeName() {
        return this.mimeType == null ? null : mimeType.name();
    }

    /**
     * Moves srcFile to destFileDir/destFileName and returns the destination File. When both paths
     * are already equal the source is returned untouched, which also keeps the delete step below
     * from removing the very file being moved.
     */
    public File moveTo(File srcFile) {
        FileUtils2.ensureDir(destFileDir);
        File destFile = new File(destFileDir, destFileName);
        if (destFile.equals(srcFile)) {
            return srcFile;
        }
        // An existing file at the destination is removed first so the rename can take its place.
        if (destFile.exists()) {
            destFile.delete();
        }
        srcFile.renameTo(destFile);
        return destFile;
    }

    @Override
    public boolean equals(Object o) {
        // Object.equals is identity here, so the same instance short-circuits to true.
        if (super.equals(o)) {
            return true;
        }
        if (o instanceof DownloadRequest) {
            DownloadRequest entity = (DownloadRequest)o;
            // Two requests match when both id and md5 match. TextUtils.equals treats two nulls as
            // equal, so requests with null ids and equal md5 values are equal.
            if (!TextUtils.equals(id, entity.id))
                return false;
            if (!TextUtils.equals(md5, entity.md5))
                return false;
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes on id when it is non-empty, else on md5, else falls back to the identity hash.
        if (!TextUtils.isEmpty(id)) {
            return id.hashCode();
        } else if (!TextUtils.isEmpty(md5)) {
            return md5.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "DownloadEntity{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", async='" + async + '\'' +
                ", tempfile=" + tempFile +
                ", object=" + object +
                ", destFileDir='" + destFileDir + '\'' +
                ", destFileName='" + destFileName + '\'' +
                ", totalFileLength=" + totalFileLength +
                ", needUnZip=" + needUnZip +
                ", mimeType=" + mimeType +
                ", deleteTempFileOnFail=" + deleteTempFileOnFail +
                '}';
    }

    public static final class Builder {
        private String id;
        private String url;
        private String md5;
        private boolean async = true;
        private File tempFile;
        private Object object;
        private String destFileDir;
        private String destFileName;
        private long totalFileLength;
        private DownloadMediaType mimeType;
        private boolean deleteTempFileOnFail = true;
        private boolean needUnZip;

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }


        public Builder setDeleteTempFileOnFail(boolean val) {
            deleteTempFileOnFail = val;
            return this;
        }

        public Builder setDestFileDir(String val) {
            destFileDir = val;
            return this;
        }

        public Builder setDestFileName(String val) {
            destFileName = val;
            return this;
        }

        public Builder setMd5(String val) {
            md5 = val;
            return this;
        }

        public Builder setNeedUnZip(boolean val) {
            needUnZip = val;
            return this;
        }

        public Builder setTempFile(File val) {
            tempFile = val;
            return this;
        }

        public Builder setUrl(String val) {
            url = val;
            return this;
        }
    }
}
