/*
 * Cursor-based paging of the followers shown in private messages. The listing's category is sent
 * as userId, and PageData is serialized to JSON as the page field. Paging starts at cursor "0"
 * with 20 items per page. After each response, the cursor is set to the response's status string
 * so the next load continues from there.
 */
package com.netease.lookabroad.privateMsg.vm

import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.common.framework2.meta.ListingMeta
import com.netease.cloudmusic.common.framework2.meta.PageData
import com.netease.cloudmusic.common.framework2.utils.PagingHelper
import com.netease.cloudmusic.common.list.change.LoadResult
import com.netease.cloudmusic.common.paging.source.BaseListingSource
import com.netease.cloudmusic.core.datasource.PagedDataSource
import com.netease.cloudmusic.core.datasource.WallPageResult
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.privateMsg.meta.PrivateMsgFollowerItem

class FollowerListSource(private val vm: FollowerViewModel) :
    BaseListingSource<String, PrivateMsgFollowerItem>(vm.viewModelScope) {

    private val api: PrivateFollowerApi by lazy { ServiceFactory.instance.retrofit.create(PrivateFollowerApi::class.java) }

    override fun getDefaultListing(category: String?): ListingMeta<PrivateMsgFollowerItem> =
        PagingHelper.createListing(object : PagedDataSource<String?, PrivateMsgFollowerItem>(category, scope) {
            override suspend fun loadData(key: String?, pageData: PageData): LoadResult<PrivateMsgFollowerItem> {
                // A null category is sent as an empty userId.
                return WallPageResult(api.fetchFollowList(key ?: "", JSON.toJSONString(pageData)))
            }

            override fun adjustPageDataAfterRsp(pageData: PageData, rsp: LoadResult<PrivateMsgFollowerItem>?) {
                // A null response sets the cursor to null.
                pageData.cursor = rsp?.status
            }

            override fun initPageData(pageData: PageData) {
                pageData.cursor = "0"
                pageData.size = 20
            }
        })

}
