/*
 * Handler bound to a given looper that only logs each message it receives; BaeApplication runs one
 * on its global handler thread.
 */
package com.netease.lookabroad.app

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.compose.runtime.internal.StabilityInferred
import kit.log.logger

/**
 * 适合轻量化的全局Handler，不要处理大量任务，处理大量任务请新开Handler。
 */
@StabilityInferred(parameters = 0)
class LoggingHandler: Handler {
    constructor(looper: Looper) : super(looper) {
    }

    override fun handleMessage(msg: Message) {
        logger("msg: " + msg)
    }
}
