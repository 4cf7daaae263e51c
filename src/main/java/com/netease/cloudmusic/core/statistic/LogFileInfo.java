/*
 * Serializable holder for one log file's path and native header data: uuid, error code, sequence
 * range and sequence list, plus a version number. LogFileInfoParser fills it, and only the
 * sequence fields have getters.
 */
package com.netease.cloudmusic.core.statistic;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * 日志文件基本信息
 * 用于包装原生日志文件头信息以及完整路径
 * {@link LogFileInfoParser}
 */
public class LogFileInfo implements Serializable {

    private UUID uuid;
    private long seqStart;
    private long seqEnd;
    private int errorCode;
    private String path;
    private List<Long> seqs;
    private int version;
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 8430384711928638410L;

    public long getSeqEnd() {
        return seqEnd;
    }

    public long getSeqStart() {
        return seqStart;
    }

    public List<Long> getSeqs() {
        return seqs;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setSeqEnd(long seqEnd) {
        this.seqEnd = seqEnd;
    }

    public void setSeqStart(long seqStart) {
        this.seqStart = seqStart;
    }

    public void setSeqs(List<Long> seqs) {
        this.seqs = seqs;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
