/*
 * Abstract paging state shared by list loaders. Subclasses parse server JSON, report whether more
 * data exists, count loaded data and build the next page's request parameters, while this class
 * holds the page size.
 */
package com.netease.cloudmusic.common.framework.meta;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.common.framework.AbsModel;

import java.util.Map;

import org.json.JSONObject;

public abstract class PageValue2 extends AbsModel {
    private static final long serialVersionUID = -3756220943688621492L;

    /**
     * Defaults to 20, and reset() restores 20.
     */
    private int pageSize = 20;

    public int getPageSize() {
        return pageSize;
    }

    public void reset() {
        pageSize = 20;
    }

    public abstract void parseJson(JSONObject json);

    public abstract boolean isHasMore();

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public abstract void onDataLoaded(Object extra);

    @NonNull
    public abstract Map<String, String> toPageRequestParam();
}
