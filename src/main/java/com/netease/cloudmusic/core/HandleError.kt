package com.netease.cloudmusic.core

import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.list.change.StatusResult

/** Shows the request failure of an error result to the user; true when a message was shown. */
fun StatusResult<*, *>?.handleError(): Boolean {
    return NetworkErrorHandler.handleError(this?.error, AppContext.getInstance())
}
