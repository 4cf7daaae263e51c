/*
 * Models an in-message reference such as an @-mention: a typed resource with an id and a display
 * name, plus the character range it covers in message text. Each value has a long and a short
 * field, and the setters write both. The getters fall back to the short field, so an object filled
 * through either form reads the same. fromMap reads the long map keys, while toJsonArray writes
 * the compact keys. parseRange finds each name in the content, drops attachments whose name is
 * absent and adds clones for repeat matches.
 */
package com.netease.cloudmusic.live.demo.chat.attachment;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.common.framework.AbsModel;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;
import com.netease.cloudmusic.utils.ValueUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attachment extends AbsModel {
    private static final long serialVersionUID = -7723326688780310466L;

    private int type;

    private long resourceId;

    private String resourceName;

    /**
     * Transient, so it is not written out with Java serialization, and makeClone does not carry it
     * over.
     */
    private transient Serializable resource;

    // Short-key mirrors of type, resourceId and resourceName, matching the compact JSON keys
    int t;

    long r;

    String n;

    /**
     * Start of the name in the content; with endIndex it forms an exclusive range, and both stay
     * -1 until parseRange sets them.
     */
    private int startIndex = -1;

    private int endIndex = -1;

    private static final String AT_PATTERN = "@";

    public int getType() {
        // Falls back to the short field when the long one is zero, so an object populated only
        // through t still reports its type.
        return type == 0 ? t : type;
    }

    public long getResourceId() {
        return resourceId == 0 ? r : resourceId;
    }

    public String getResourceName() {
        return TextUtils.isEmpty(resourceName) ? n : resourceName;
    }

    public void setType(int type) {
        this.type = type;
        this.t = type;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
        this.r = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.n = resourceName;
        this.resourceName = resourceName;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setEndIndex(int EndIndex) {
        this.endIndex = EndIndex;
    }

    public Serializable getResource() {
        return resource;
    }

    public void setResource(Serializable resource) {
        this.resource = resource;
    }

    /**
     * Only type 1 counts as known; isValid further needs a non-empty name and a positive id.
     */
    public boolean isKnown() {
        return getType() == 1;
    }

    public boolean isValid() {
        return isKnown() && !TextUtils.isEmpty(getResourceName()) && getResourceId() > 0;
    }

    /**
     * Copies type, id and name only, so the clone starts with range -1 and no resource.
     */
    public Attachment makeClone() {
        Attachment attachment = new Attachment();
        attachment.setType(getType());
        attachment.setResourceId(getResourceId());
        attachment.setResourceName(getResourceName());
        return attachment;
    }

    public static Attachment fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        Attachment attachment = new Attachment();
        attachment.setType(ValueUtils.toInt(map.get("type")));
        attachment.setResourceName(ValueUtils.toStr(map.get("resourceName")));
        attachment.setResourceId(ValueUtils.toLong(map.get("resourceId")));
        return attachment;
    }

    public static String generateAtString(@NonNull String name) {
        return AT_PATTERN + name + " ";
    }

    public static String generateAtSendString(@NonNull String name) {
        return AT_PATTERN + name;
    }

    /**
     * A character the utility reports as double width counts 2 and any other counts 1, so one such
     * character plus two others measures 4.
     */
    public static int measureStringLength(String value) {
        int result = 0;
        for (int i = 0, len = value.length(); i < len; ++i) {
            if (NeteaseMusicUtils.isDoubleWidthChar(value.charAt(i))) {
                result += 2;
            } else {
                result++;
            }
        }
        return result;
    }

    public static void parseRange(List<Attachment> attachments, String content) {
        if (attachments == null || attachments.size() == 0 || TextUtils.isEmpty(content)) {
            return;
        }
        // Clones for repeat matches are gathered here and appended after the loop, since adding to
        // the list mid-iteration would break the iterator.
        List<Attachment> extra = null;
        Iterator<Attachment> iterator = attachments.iterator();
        while (iterator.hasNext()) {
            Attachment attachment = iterator.next();
            String resourceName = attachment.getResourceName();
            // Attachments without a name are kept as they are, with their range untouched.
            if (TextUtils.isEmpty(resourceName)) {
                continue;
            }
            int index = content.indexOf(resourceName);
            if (index < 0) {
                iterator.remove();
            } else {
                attachment.setStartIndex(index);
                attachment.setEndIndex(index + resourceName.length());

                // Searching resumes at the previous match's end, so matches never overlap. For
                // content "@Ann hi @Ann" and name "@Ann", the original gets [0,4) and a clone gets
                // [8,12).
                index = content.indexOf(resourceName, index + resourceName.length());
                while (index >= 0) {
                    Attachment clone = attachment.makeClone();
                    clone.setStartIndex(index);
                    clone.setEndIndex(index + resourceName.length());
                    if (extra == null) {
                        extra = new ArrayList<>();
                    }
                    extra.add(clone);
                    index = content.indexOf(resourceName, index + resourceName.length());
                }
            }
        }
        if (extra != null) {
            // Clones go at the end of the list, so the list is not ordered by position in the
            // content.
            attachments.addAll(extra);
        }
    }

    public static JSONArray toJsonArray(List<Attachment> attachments) {
        JSONArray jsonArray = new JSONArray();
        for (Attachment a : attachments) {
            JSONObject jsonObject = new JSONObject();
            try {
                // putOpt skips null values, so an attachment without a name is written without the
                // n key; an entry that throws is left out of the array.
                jsonObject.putOpt("t", a.getType());
                jsonObject.putOpt("n", a.getResourceName());
                jsonObject.putOpt("r", a.getResourceId());
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

}
