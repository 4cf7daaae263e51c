/*
 * Deprecated holder for one list page's state: a more flag, an entry string, int and long values,
 * an offset, an arbitrary object and an update time, each with a plain getter and setter.
 */
package com.netease.cloudmusic.common.framework.meta;

import com.netease.cloudmusic.common.framework.AbsModel;

@Deprecated
public class PageValue extends AbsModel {

    /**
     * entry, hasMore, intValue and longValue are package-private, so classes in this package can
     * change them without going through the setters.
     */
    String entry;
    boolean hasMore;
    int intValue;

    long longValue;
    private int offset;
    private Object object;

    private long updateTime;

    public String getEntry() {
        return entry;
    }
    public int getIntValue() {
        return intValue;
    }

    public long getLongValue() {
        return longValue;
    }

    public Object getObject() {
        return object;
    }

    public int getOffset() {
        return offset;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * longValue resets to -1, not 0, while offset and updateTime keep their values.
     */
    public void reset() {
        hasMore = false;
        intValue = 0;
        entry = null;
        object = null;
        longValue = -1;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public void setLongValue(long longValue) {
        this.longValue = longValue;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * offset and updateTime are left out of the text.
     */
    @Override
    public String toString() {
        return "PageValue [hasMore=" + hasMore + ", intValue=" + intValue + ", entry=" + entry + ", object=" + object
                + ", longValue=" + longValue + "]";
    }

}
