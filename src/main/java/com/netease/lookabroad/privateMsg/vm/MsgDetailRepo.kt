/*
 * Supplies the paged message list for one conversation, keyed by session id. Each page load
 * fetches messages from the session and drops invalid ones. It then interleaves time tips, parses
 * anti-spam info and wraps the list with a has-more flag as a page result.
 */
package com.netease.lookabroad.privateMsg.vm

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.framework2.meta.KtListWallWrapper
import com.netease.cloudmusic.common.framework2.meta.ListingMeta
import com.netease.cloudmusic.common.framework2.meta.PageData
import com.netease.cloudmusic.common.framework2.meta.RspPageMeta
import com.netease.cloudmusic.common.framework2.utils.PagingHelper
import com.netease.cloudmusic.common.list.change.LoadResult
import com.netease.cloudmusic.common.paging.source.BaseListingSource
import com.netease.cloudmusic.core.datasource.PagedDataSource
import com.netease.cloudmusic.core.datasource.WallPageResult
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.live.im.manager.ISessionService
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.message.MessageTimeHelper
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage
import com.netease.lookabroad.privateMsg.session.SingleSession
import kotlinx.coroutines.CoroutineScope

class MsgDetailRepo(scope: CoroutineScope) : BaseListingSource<String, SingleMessage>(scope) {

    companion object {
        private const val TAG = "MsgDetailRepo"
    }

    override fun getDefaultListing(param: String): ListingMeta<SingleMessage> =
        PagingHelper.createListing(
            object : PagedDataSource<String?, SingleMessage>(param, scope) {
                override suspend fun loadData(
                    param: String?,
                    data: PageData,
                ): LoadResult<SingleMessage> {

                    val p2p = ServiceLocator.getService(ISessionService::class.java)
                        .getP2p(param.orEmpty()) as SingleSession
                    // 拉取消息
                    val loadResult = p2p.load(data.from == 0)
                    val rawData = loadResult.data
                    BiLog.logValues(TAG, "${param.orEmpty()} load from remote, size = ${rawData.size}")
                    // Removes invalid or empty messages in place before time tips are built, so
                    // tips are only computed between kept messages.
                    rawData.takeIf {
                        it.isNotEmpty()
                    }?.removeAll(InvalidMessageFilter)
                    val messages = ArrayList<SingleMessage>()
                    rawData.takeIf {
                        it.isNotEmpty()
                    }?.forEachIndexed { i, m ->
                        val nextMessage = rawData.getOrNull(i + 1)
                        messages.addAll(
                            MessageTimeHelper.buildWithTimeTip(m, nextMessage)
                        )
                    }
                    // Runs after time tips are added, so parseAntiSpamInfo is called on every item
                    // of the final list.
                    parseMessages(messages)
                    val wallWrapper = KtListWallWrapper<SingleMessage>().also {
                        RspPageMeta().apply {
                            // The session's hasMore decides whether the pager may request another
                            // page.
                            more = loadResult.hasMore()
                        }.also { page ->
                            it.page = page
                        }
                        it.records = messages
                    }
                    BiLog.logValues(TAG, "${param.orEmpty()} get new msg list ${messages.size}")
                    Logger2.e("MsgDetailVM", "${param.orEmpty()} get new msg list ${messages.size}")
                    // This path only ever builds a success result, even for an empty list.
                    return WallPageResult(ApiResult.success(wallWrapper))
                }
            }
        )

    private fun parseMessages(list: List<SingleMessage>) {
        list.forEach {
            it.parseAntiSpamInfo()
        }
    }
}
