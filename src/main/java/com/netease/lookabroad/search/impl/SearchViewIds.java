/*
 * Gives the search module's view ids int constants read from its R.id, named in upper snake case,
 * in snake case or after the id itself.
 */
package com.netease.lookabroad.search.impl;

/** View ids of search. */
public final class SearchViewIds {
    /**
     * Holds only constants and is never instantiated.
     */
    private SearchViewIds() {}

    /**
     * Upper-snake alias of the cancelButton id; SEARCH_INPUT below likewise aliases searchInput.
     */
    public static final int CANCEL_BUTTON = com.netease.lookabroad.search.impl.R.id.cancelButton;
    public static final int SEARCH_INPUT = com.netease.lookabroad.search.impl.R.id.searchInput;
    /**
     * Snake-case name for the clearHistory id.
     */
    public static final int clear_history = com.netease.lookabroad.search.impl.R.id.clearHistory;
    public static final int emptySpacer = com.netease.lookabroad.search.impl.R.id.emptySpacer;
    public static final int emptyText = com.netease.lookabroad.search.impl.R.id.emptyText;
    public static final int historyEmptyText = com.netease.lookabroad.search.impl.R.id.historyEmptyText;
    public static final int historyList = com.netease.lookabroad.search.impl.R.id.historyList;
    public static final int liveRoomNo = com.netease.lookabroad.search.impl.R.id.liveRoomNo;
    public static final int recordSubtitleText = com.netease.lookabroad.search.impl.R.id.recordSubtitleText;
    public static final int recordTitleText = com.netease.lookabroad.search.impl.R.id.recordTitleText;
}
