/*
 * Broadcast action strings made of the app package name followed directly by a suffix. They are
 * computed when the interface is initialized, so AppContext must hold a context by then.
 */
package com.netease.cloudmusic.share;

import com.netease.cloudmusic.common.AppContext;

public interface ShareActions {
    String SHARE_RESULT_ACTION = AppContext.getContext().getPackageName() + "ACTION_SHARE_RESULT";
    String SHARE_RESULT_TRANSFER_ACTION = AppContext.getContext().getPackageName() + "ACTION_SHARE_RESULT_SHARE_TRANSFER";
    String PLATFORM_LOGIN_RESULT_ACTION = AppContext.getContext().getPackageName() + "ACTION_PLATFORM_LOGIN_RESULT";
}
