/*
 * Each constant is the id of the startlive_ string with the matching snake-case name. Resolve it
 * with getString, or pass it where a string resource id is accepted.
 */
package com.netease.cloudmusic.live.startlive;

/** Messages of the start-live task chain. */
public final class StartLiveRes {
    private StartLiveRes() {}

    public static final int copiedToClipboard = R.string.startlive_copied_to_clipboard;
    public static final int coverEmpty = R.string.startlive_cover_empty;
    public static final int networkUnavailable = R.string.startlive_network_unavailable;
    public static final int privilegeNotSet = R.string.startlive_privilege_not_set;
    public static final int shareSuccess = R.string.startlive_share_success;
    public static final int shareTips = R.string.startlive_share_tips;
}
