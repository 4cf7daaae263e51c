/*
 * Ignores every call made on proxies built by ActivityTrimmer.noOpDelegate.
 */
package com.netease.cloudmusic.core.activitytrimmer

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

object NoOpInvocationHandler : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?) {
        // noop
    }
}
