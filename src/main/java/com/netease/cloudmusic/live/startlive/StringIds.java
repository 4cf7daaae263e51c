/*
 * Each constant is a string resource id. Most drop the startlive_ prefix and switch to camel case.
 * The three audio-quality constants keep their full resource names, prefix included.
 */
package com.netease.cloudmusic.live.startlive;

/** Strings of the start-live and anchor screens. */
public final class StringIds {
    private StringIds() {}

    public static final int endReasonFormat = R.string.startlive_end_reason_format;
    public static final int endTitle = R.string.startlive_end_title;
    public static final int exitDialogCancel = R.string.startlive_exit_dialog_cancel;
    public static final int exitDialogConfirm = R.string.startlive_exit_dialog_confirm;
    public static final int exitDialogMessage = R.string.startlive_exit_dialog_message;
    public static final int startlive_audio_quality_centre = R.string.startlive_audio_quality_centre;
    public static final int startlive_audio_quality_high = R.string.startlive_audio_quality_high;
    public static final int startlive_audio_quality_low = R.string.startlive_audio_quality_low;
}
