package com.netease.cloudmusic.common.nova.autobind

import android.content.Context
import com.netease.cloudmusic.common.framework2.base.StatusViewHolder
import com.netease.cloudmusic.common.list.change.LoadState

/**
 * Lets an AutoBindAdapter's user choose the status row (loading, empty, error...) and in which
 * states it shows; a null answer keeps the adapter's own.
 */
interface StatusViewFactory {
    fun createStatusViewHolder(context: Context): StatusViewHolder?

    fun shouldShowStatus(state: LoadState?): Boolean
}
