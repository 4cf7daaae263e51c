/*
 * Serializable holder for one parsed push message. Its fields are public and filled directly, as
 * DefaultPushParser does, and toString prints each field on its own line.
 */
package com.netease.cloudmusic.push;

import com.netease.cloudmusic.INoProguard;

import java.io.Serializable;

public class PushMeta implements Serializable, INoProguard {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 4462130062805019462L;
    public long pushId;
    public String title;
    public String content;
    public String imageUrl;
    public String resUrl;
    public String[] resUrls;
    public String ext;
    public String logExt;
    public long timestamp;
    public int opType;

    /**
     * Writes a newline after each entry, so {"a","b"} gives "a\nb\n". A null array gives an empty
     * string, and a null entry prints as "null".
     */
    private String getResUrls() {
        if (resUrls == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < resUrls.length; i++) {
            sb.append(resUrls[i]);
            sb.append("\n");
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PushMeta{");
        sb.append("\n");
        sb.append("pushId=").append(pushId);
        sb.append("\n");
        sb.append("title=").append(title);
        sb.append("\n");
        sb.append("content=").append(content);
        sb.append("\n");
        sb.append("imageUrl=").append(imageUrl);
        sb.append("\n");
        sb.append("resUrl=").append(resUrl);
        sb.append("\n");
        // When resUrls has entries, its text already ends in a newline, so the next append leaves
        // a blank line after the list.
        sb.append("resUrls=").append(getResUrls());
        sb.append("\n");
        sb.append("timestamp=").append(timestamp);
        sb.append("\n");
        sb.append("opType=").append(opType);
        sb.append("\n");
        sb.append("ext=").append(ext);
        sb.append("\n");
        sb.append("logExt=").append(logExt);
        sb.append("\n");
        sb.append('}');
        return sb.toString();
    }
}
