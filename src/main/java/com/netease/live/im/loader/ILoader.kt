/*
 * Contract for message loaders: get fetches a page of a given size from an anchor message, and
 * load refreshes or continues.
 */
package com.netease.live.im.loader

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.list.change.LoadResult
import com.netease.cloudmusic.im.AbsMessage
import com.netease.nimlib.sdk.msg.model.IMMessage

interface ILoader<T : AbsMessage> : INoProguard {

    fun get(num: Int, anchor: IMMessage?): LoadResult<T>

    fun load(refresh: Boolean): LoadResult<T>
}
