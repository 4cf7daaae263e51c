/*
 * Holds the paging state of one list: it reads server paging fields from JSON, counts items as
 * pages arrive, and turns that state into request parameters for the next page. parseJson fills
 * the fields and onDataLoaded advances loaded. toPageRequestParam reads currentPage, cursor,
 * loaded and the inherited page size. reset returns everything to its start values, including
 * PageValue2's page size of 20.
 */
package com.netease.cloudmusic.common.framework.meta;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DefaultPageValue extends PageValue2 {
    private static final long serialVersionUID = 2732732948308506070L;
    private boolean hasMore;

    private int loaded;

    private int currentPage;
    private int totalRecord;
    private int totalPage;
    /**
     * Starts empty so that toPageRequestParam sends the loaded count until a server cursor
     * arrives; reset restores the same empty value.
     */
    private String cursor = "";
    private int startPage;
    private int endPage;

    /**
     * reset empties this map rather than replacing it, so a reference obtained from getExtraData()
     * stays the live map.
     */
    private Map<String, Serializable> extraData = new HashMap<String, Serializable>();


    public int getCurrentPage() {
        return currentPage;
    }


    public String getCursor() {
        return cursor;
    }


    public int getEndPage() {
        return endPage;
    }

    public Serializable getExtraData(String key) {
        return extraData.get(key);
    }

    public Map<String, Serializable> getExtraData() {
        return extraData;
    }


    public int getLoaded() {
        return loaded;
    }


    public int getStartPage() {
        return startPage;
    }


    public int getTotalPage() {
        return totalPage;
    }


    public int getTotalRecord() {
        return totalRecord;
    }


    public boolean isHasMore() {
        return hasMore;
    }

    @Override
    public void onDataLoaded(Object extra) {
        // Only an Integer extra counts; anything else, including null, leaves loaded unchanged.
        // With loaded at 20, an extra of 20 makes it 40, which the next request sends as offset.
        if (extra instanceof Integer) {
            loaded += ((Integer) extra).intValue();
        }
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json == null)
            return;

        // A non-null data member means the paging fields sit one level down, so parsing moves into
        // it and the outer keys are ignored. If data is not an object, optJSONObject gives null
        // and the inner call returns with nothing set.
        if (!json.isNull("data")) {
            parseJson(json.optJSONObject("data"));
            return;
        }

        // isNull is true for an absent key or a JSON null, so each field keeps its current value
        // unless the response carries it. When both keys are present, hasMore wins over more.
        if (!json.isNull("hasMore")) {
            setHasMore(json.optBoolean("hasMore"));
        } else if (!json.isNull("more")) {
            setHasMore(json.optBoolean("more"));
        }
        if (!json.isNull("currentPage")) {
            setCurrentPage(json.optInt("currentPage"));
        }
        if (!json.isNull("pageSize")) {
            setPageSize(json.optInt("pageSize"));
        }
        if (!json.isNull("totalRecord")) {
            setTotalRecord(json.optInt("totalRecord"));
        }
        if (!json.isNull("totalPage")) {
            setTotalPage(json.optInt("totalPage"));
        }
        if (!json.isNull("cursor")) {
            setCursor(json.optString("cursor"));
        }
        if (!json.isNull("startPage")) {
            setStartPage(json.optInt("startPage"));
        }
        if (!json.isNull("endPage")) {
            setEndPage(json.optInt("endPage"));
        }

    }

    @Override
    public void reset() {
        super.reset();
        extraData.clear();
        hasMore = false;
        loaded = 0;
        currentPage = 0;
        totalRecord = 0;
        totalPage = 0;
        cursor = "";
        startPage = 0;
        endPage = 0;
    }



    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;

    }


    public void setCursor(String cursor) {
        this.cursor = cursor;
    }


    public void setEndPage(int endPage) {
        this.endPage = endPage;
    }


    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    public void setLoaded(int loaded) {
        this.loaded = loaded;
    }


    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }


    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    @NonNull
    @Override
    public Map<String, String> toPageRequestParam() {
        Map<String, String> params = new HashMap<String, String>();

        // from and to name the current page and the one after it: currentPage 2 gives from 2 and
        // to 3.
        params.put("from", String.valueOf(currentPage));
        params.put("to", String.valueOf(currentPage + 1));

        final int pageSize = getPageSize();
        // size is sent only for a positive page size, but limit below is sent in every case.
        if (pageSize > 0) {
            params.put("size", String.valueOf(pageSize));
        }
        // TextUtils.isEmpty also covers a null cursor set through setCursor. In that case the
        // loaded count is sent instead, so with no cursor and 40 items loaded, both cursor and
        // offset are 40.
        if (!TextUtils.isEmpty(cursor)) {
            params.put("cursor", cursor);
        } else {
            params.put("cursor", String.valueOf(loaded));
        }
        params.put("offset", String.valueOf(loaded));
        params.put("limit", String.valueOf(pageSize));

        return params;
    }

}
