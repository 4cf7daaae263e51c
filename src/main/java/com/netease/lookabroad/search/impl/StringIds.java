/*
 * Gives the search module's strings int constants from its R.string, each named after its resource
 * with the search_ prefix dropped and upper-cased, e.g. FOLLOWING for search_following.
 */
package com.netease.lookabroad.search.impl;

/** Strings of search. */
public final class StringIds {
    /**
     * Constants only; not instantiable.
     */
    private StringIds() {}

    public static final int ANCHOR_NO = com.netease.lookabroad.search.impl.R.string.search_anchor_no;
    public static final int LOADING = com.netease.lookabroad.search.impl.R.string.search_loading;
    public static final int FOLLOW = com.netease.lookabroad.search.impl.R.string.search_follow;
    public static final int FOLLOWING = com.netease.lookabroad.search.impl.R.string.search_following;
    public static final int FRIENDS = com.netease.lookabroad.search.impl.R.string.search_friends;
    public static final int NO_MORE = com.netease.lookabroad.search.impl.R.string.search_no_more;
}
