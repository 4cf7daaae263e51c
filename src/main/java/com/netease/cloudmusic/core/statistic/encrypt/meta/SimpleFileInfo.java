/*
 * Mutable holder for one file's name, size, first and last sequence numbers and a seqs string,
 * each written through a setter and read back through its getter. The numbers start at 0 and the
 * strings at null until set.
 */
package com.netease.cloudmusic.core.statistic.encrypt.meta;

/**
 * One uploaded log file in a sequence check report: name, size and the sequence numbers it holds.
 */
public class SimpleFileInfo {
    private String filename;
    private long fileSize;
    private long seqStart;
    private long seqEnd;
    /**
     * Kept beside the seqStart and seqEnd pair; no code here relates the string to that range.
     */
    private String seqs;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getSeqStart() {
        return seqStart;
    }

    public void setSeqStart(long seqStart) {
        this.seqStart = seqStart;
    }

    public long getSeqEnd() {
        return seqEnd;
    }

    public void setSeqEnd(long seqEnd) {
        this.seqEnd = seqEnd;
    }

    public String getSeqs() {
        return seqs;
    }

    public void setSeqs(String seqs) {
        this.seqs = seqs;
    }
}
