/*
 * Maps names used by the shared dialogs and list states to string resource ids. errorMessage and
 * defaultErrorMessage point at the same resource, so both always show the same text.
 */
package com.netease.cloudmusic.common;

import com.netease.lookabroad.R;

/**
 * Strings of the shared list states and dialogs.
 */
public final class DialogStrings {
    public static final int appName = R.string.app_name;
    public static final int statusEmpty = R.string.status_empty;
    public static final int statusError = R.string.status_error;
    public static final int statusLoading = R.string.status_loading;
    public static final int statusNoMore = R.string.status_no_more;
    public static final int errorMessage = R.string.error_message;
    public static final int defaultErrorMessage = R.string.error_message;
    public static final int DEFAULT_TITLE = R.string.dialog_title;
    public static final int POSITIVE = R.string.ok;
    public static final int NEGATIVE = R.string.dialog_cancel;
}
