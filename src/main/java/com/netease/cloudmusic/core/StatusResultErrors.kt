package com.netease.cloudmusic.core

import com.netease.cloudmusic.common.list.change.StatusResult

/** Shows the toast a failed request calls for (the live-data observers call it on errors). */
fun StatusResult<*, *>?.handleError() {
    NetworkErrorHandler.handleRequestError(this)
}
