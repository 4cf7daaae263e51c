package com.netease.cloudmusic.common;

import com.netease.lookabroad.R;

/**
 * Strings of the shared list states and dialogs.
 */
public final class DialogStrings {
    public static final int appName = R.string.app_name;
    public static final int statusEmpty = R.string.s1_status_empty;
    public static final int statusError = R.string.s1_status_error;
    public static final int statusLoading = R.string.s1_status_loading;
    public static final int statusNoMore = R.string.s1_status_no_more;
    public static final int errorMessage = R.string.s1_error_message;
    public static final int defaultErrorMessage = R.string.s1_error_message;
    public static final int DEFAULT_TITLE = R.string.s1_dialog_title;
    public static final int POSITIVE = R.string.s1_ok;
    public static final int NEGATIVE = R.string.s1_cancel;
}
