/*
 * Pages through the sessions by cursor in the view model's scope: initPageData starts each listing
 * at cursor "" with page size 20, loadData hands the page's cursor and size to
 * SessionManager.loadContactByCursor, and adjustPageDataAfterRsp takes the response's status as
 * the cursor for the next page.
 */
package com.netease.lookabroad.privateMsg.vm

import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.cloudmusic.common.framework2.meta.ListingMeta
import com.netease.cloudmusic.common.framework2.meta.PageData
import com.netease.cloudmusic.common.framework2.utils.PagingHelper
import com.netease.cloudmusic.common.list.change.LoadResult
import com.netease.cloudmusic.common.paging.source.BaseListingSource
import com.netease.cloudmusic.core.datasource.PagedDataSource
import com.netease.lookabroad.privateMsg.session.structure.SessionManager

/**
 * The session list of the message home: pages of [SessionManager]'s sessions, the first one
 * reloading them.
 */
class SessionListRepo(vm: ExtendViewModel) : BaseListingSource<String, AbsModel>(vm.viewModelScope) {

    override fun getDefaultListing(param: String?): ListingMeta<AbsModel> =
        PagingHelper.createListing(object : PagedDataSource<String?, AbsModel>(param, scope) {
            // The loader's result is cast to the listing's element type without a runtime check,
            // hence the suppression.
            @Suppress("UNCHECKED_CAST")
            override suspend fun loadData(key: String?, pageData: PageData): LoadResult<AbsModel> {
                // A null cursor restarts from "" and a missing size becomes 20, the same defaults
                // initPageData sets.
                return SessionManager.loadContactByCursor(pageData?.cursor ?: "", pageData?.size ?: 20)
                    as LoadResult<AbsModel>
            }

            override fun adjustPageDataAfterRsp(pageData: PageData, rsp: LoadResult<AbsModel>?) {
                // E.g. a first page at cursor "" answering with status s makes the next request
                // use cursor s; a null response leaves the cursor null, so the next load starts
                // again from "".
                pageData.cursor = rsp?.status
            }

            override fun initPageData(pageData: PageData) {
                pageData.cursor = ""
                pageData.size = 20
            }
        })
}
