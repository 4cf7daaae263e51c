/*
 * Holds the header fields of one log file. BILogger.readHeader hands an empty instance to the
 * native _checkHeader, which fills it in; fields it does not fill keep their Java defaults.
 */
package com.netease.cloudmusic.log.bilog;

import java.util.ArrayList;
import java.util.UUID;

public class BILogHeaderInfo {

    private int _errorCode;
    private long _seqEnd;
    private long _seqStart;
    /**
     * addSeq only appends, so the list grows with every call and is never cleared here.
     */
    public ArrayList<Long> _seqs = new ArrayList<Long>();
    public String _userInfo;
    private UUID _uuid;
    private int _version;

    public void addSeq(long seq) {
        this._seqs.add(seq);
    }

    public int getErrorCode() {
        return _errorCode;
    }

    public long getSeqEnd() {
        return _seqEnd;
    }

    public long getSeqStart() {
        return _seqStart;
    }

    public ArrayList<Long> getSeqs() {
        return _seqs;
    }

    public String getUserInfo() {
        return _userInfo;
    }

    public UUID getUuid() {
        return _uuid;
    }

    public int getVersion() {
        return _version;
    }

    public void setErrorCode(int code) {
        _errorCode = code;
    }

    public void setSeqEnd(long seqEnd) {
        _seqEnd = seqEnd;
    }

    public void setSeqStart(long seqStart) {
        _seqStart = seqStart;
    }

    public void setUserInfo(String userInfo) {
        _userInfo = userInfo;
    }

    public void setUuid(byte[] bytes) {
        // Arrays of any other length are ignored, leaving the previous UUID in place, or null if
        // none was set; a null array throws.
        if (bytes.length != 16) {
            return;
        }
        long mostSigBits = 0, leastSigBits = 0;
        for (int i = 0; i < 8; ++i) {
            // Packs bytes 0 to 7 big-endian, so 00 11 22 33 44 55 66 77 gives 0x0011223344556677;
            // the mask 0xff stops the byte -1 from becoming a long with all bits set.
            mostSigBits = (mostSigBits << 8) | (bytes[i] & 0xff);
        }
        for (int i = 8; i < 16; ++i) {
            leastSigBits = (leastSigBits << 8) | (bytes[i] & 0xff);
        }
        _uuid = new UUID(mostSigBits, leastSigBits);
    }

    public void setVersion(int version) {
        _version = version;
    }

}
