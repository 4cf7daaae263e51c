/*
 * Background-transition observer that ignores every value, for callers that must supply an
 * observer but need no reaction to it.
 */
package com.netease.cloudmusic.live.demo.room.detail

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.live.demo.room.r.BackgroundTransition

internal object NoopBackgroundObserver : (StatusResult<BackgroundTransition, Any?>?) -> Unit {

    override fun invoke(t: StatusResult<BackgroundTransition, Any?>?) = Unit
}
