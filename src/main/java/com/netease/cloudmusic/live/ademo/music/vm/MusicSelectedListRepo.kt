/*
 * Exposes the anchor's selected playlist as a paged listing. A listing is built from a list id,
 * and its page source fetches the playlist through MusicApi and wraps the result in a PageResult.
 */
package com.netease.cloudmusic.live.ademo.music.vm

import com.netease.cloudmusic.common.framework2.meta.ListingMeta
import com.netease.cloudmusic.common.framework2.meta.PageData
import com.netease.cloudmusic.common.framework2.utils.PagingHelper
import com.netease.cloudmusic.common.list.change.LoadResult
import com.netease.cloudmusic.common.paging.source.BaseListingSource
import com.netease.cloudmusic.core.datasource.PageResult
import com.netease.cloudmusic.core.datasource.PagedDataSource
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class MusicSelectedListRepo(scope: CoroutineScope) : BaseListingSource<Long, MusicInfo>(scope) {
    private val api by lazy { ServiceFactory.instance.retrofit.create(MusicApi::class.java) }


    override fun getDefaultListing(key: Long?): ListingMeta<MusicInfo> {
        // The key is cast to Number, so a null key throws here instead of producing a listing.
        return createListing((key as Number).toLong())
    }

    /**
     * @param listId 歌单id
     */
    fun createListing(listId: Long): ListingMeta<MusicInfo> = PagingHelper.createListing(SelectedListPage(listId, scope))

    /**
     * An inner class, so loadData can reach the outer repository's lazily created api.
     */
    inner class SelectedListPage(listId: Long, scope: CoroutineScope) : PagedDataSource<Long, MusicInfo>(listId, scope) {

        override suspend fun loadData(key: Long, data: PageData): LoadResult<MusicInfo> {
            // The form body is empty: neither the page key nor PageData changes the request.
            val params = mapOf<String, Any>()
            return PageResult(api.getSelectedPlaylist(params))
        }
    }
}
