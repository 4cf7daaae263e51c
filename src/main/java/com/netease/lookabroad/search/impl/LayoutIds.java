/*
 * Gives the search module's layouts int constants read from its R.layout; five of the six layouts
 * have two names each, so equal values here do not mean separate layouts.
 */
package com.netease.lookabroad.search.impl;

/** Layouts of search. */
public final class LayoutIds {
    /**
     * Only static constants; the private constructor keeps the class from being instantiated.
     */
    private LayoutIds() {}

    public static final int ACTIVITY_SEARCH = com.netease.lookabroad.search.impl.R.layout.activity_search;
    public static final int FRAGMENT_SEARCH = com.netease.lookabroad.search.impl.R.layout.fragment_search;
    public static final int ITEM_SEARCH_HISTORY = com.netease.lookabroad.search.impl.R.layout.item_search_history;
    public static final int LAYOUT_ITEM_SEARCH_RECORD = com.netease.lookabroad.search.impl.R.layout.layout_item_search_record;
    public static final int LAYOUT_PLUGIN_SEARCH_HISTORY = com.netease.lookabroad.search.impl.R.layout.layout_plugin_search_history;
    public static final int LAYOUT_SEARCH_EMPTY = com.netease.lookabroad.search.impl.R.layout.layout_search_empty;
    /**
     * Same layout as ACTIVITY_SEARCH.
     */
    public static final int SEARCH_ACTIVITY = com.netease.lookabroad.search.impl.R.layout.activity_search;
    /**
     * Same layout as FRAGMENT_SEARCH.
     */
    public static final int SEARCH_RESULT = com.netease.lookabroad.search.impl.R.layout.fragment_search;
    /**
     * Same layout as LAYOUT_ITEM_SEARCH_RECORD.
     */
    public static final int item_search_record = com.netease.lookabroad.search.impl.R.layout.layout_item_search_record;
    /**
     * Same layout as LAYOUT_PLUGIN_SEARCH_HISTORY.
     */
    public static final int pluginSearchHistory = com.netease.lookabroad.search.impl.R.layout.layout_plugin_search_history;
    /**
     * Same layout as LAYOUT_SEARCH_EMPTY.
     */
    public static final int searchEmpty = com.netease.lookabroad.search.impl.R.layout.layout_search_empty;
}
