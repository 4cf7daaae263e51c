/*
 * Re-exports string resource ids from the app's R class as static constants. The class holds only
 * ids and has no instances.
 */
package com.netease.cloudmusic.core;

import com.netease.lookabroad.R;

/**
 * String ids of the request error toasts and the bridge's location dialog.
 */
public final class StringResources {
    /**
     * Each field holds the int id of a string resource, not its text, so it must be resolved
     * through a Context or Resources to get the message.
     */
    public static final int loginExpired = R.string.loginExpired;
    public static final int accountError = R.string.accountError;
    public static final int networkError = R.string.networkError;
    public static final int noNetwork = R.string.noNetwork;
    public static final int illegalRequest = R.string.illegalRequest;
    public static final int serverUpdating = R.string.serverUpdating;
    public static final int emptyContent = R.string.emptyContent;
    public static final int requestUnavailable = R.string.requestUnavailable;
    public static final int logicError = R.string.logicError;
    public static final int serverUnavailable = R.string.serverUnavailable;
    public static final int csrfError = R.string.csrfError;
    public static final int resultError = R.string.resultError;
    public static final int locationAlertTitle = R.string.locationAlertTitle;
    public static final int locationDialogButton = R.string.locationDialogButton;

    /**
     * Private so that the class stays a constants holder that is never instantiated.
     */
    private StringResources() {
    }
}
