package com.netease.cloudmusic.pageview;

import java.util.HashMap;
import java.util.Map;

/** Keeps the page in front and hands it to the logs as extra fields. */
public class PageViewManager {
    private static final PageViewManager INSTANCE = new PageViewManager();

    private final Map<String, Object> extraLogInfo = new HashMap<>();

    public static PageViewManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onPageShown(String page) {
        extraLogInfo.put("_p", page);
    }

    /** A copy of the extra fields, safe to iterate while pages change. */
    public synchronized Map<String, Object> getExtraLogInfo() {
        return new HashMap<>(extraLogInfo);
    }
}
