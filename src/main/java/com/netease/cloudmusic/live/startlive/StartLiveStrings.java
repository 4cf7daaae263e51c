/*
 * Each constant is the id of the startlive_ string whose name is the constant in snake case.
 */
package com.netease.cloudmusic.live.startlive;

/** Texts of the anchor panels. */
public final class StartLiveStrings {
    private StartLiveStrings() {}

    public static final int confirm = R.string.startlive_confirm;
    public static final int leaveMicMessage = R.string.startlive_leave_mic_message;
    public static final int leaveMicTitle = R.string.startlive_leave_mic_title;
    public static final int loadMusicFailed = R.string.startlive_load_music_failed;
}
