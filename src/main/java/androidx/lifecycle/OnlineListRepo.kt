/*
 * Builds a one-page listing of a room's online users. The list either reuses the param's last user
 * list or is fetched from OnlineApi. Users whose ids match an entry of the param's grounds are
 * dropped, then valid grounds entries are placed first, followed by the remaining users. Each load
 * returns the whole combined list as one successful page.
 */
package androidx.lifecycle

import com.netease.cloudmusic.common.framework2.meta.ListingMeta
import com.netease.cloudmusic.common.framework2.meta.PageData
import com.netease.cloudmusic.common.framework2.utils.PagingHelper
import com.netease.cloudmusic.common.paging.source.BaseListingSource
import com.netease.cloudmusic.core.datasource.PageResult
import com.netease.cloudmusic.core.datasource.PagedDataSource
import com.netease.cloudmusic.live.demo.middle.online.vm.IOnlineUser
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineListParam
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class OnlineListRepo(scope: CoroutineScope) :
    BaseListingSource<OnlineListParam, IOnlineUser>(scope) {

    /**
     * Service is created on first use from the shared Retrofit instance.
     */
    private val api by lazy {
        ServiceFactory.instance.retrofit.create(OnlineApi::class.java)
    }

    override fun getDefaultListing(param: OnlineListParam): ListingMeta<IOnlineUser> {
        val listing = PagingHelper.createListing(
            object : PagedDataSource<OnlineListParam, IOnlineUser>(param, scope) {
                override suspend fun loadData(
                    param: OnlineListParam,
                    pageData: PageData
                ): PageResult<IOnlineUser> {
                    // Without a refresh request the cached lastUserList is reused and no network
                    // call is made; a null param yields a null list.
                    val response = if (param == null || !param.needRefreshOnline) {
                        param?.lastUserList
                    } else {
                        // Offset 0 and limit 50 are fixed and pageData is ignored, so every load
                        // returns at most the first 50 users.
                        val response = api.get(
                            mapOf(
                                "liveId" to param.liveId,
                                "limit" to 50,
                                "offset" to 0,
                                "top" to true
                            )
                        )
                        response.data?.itemList
                    }

                    // A grounds entry with no userInfo adds an empty id to the set.
                    val groundsIds =
                        param?.grounds?.mapTo(mutableSetOf()) { it.userInfo?.userId.orEmpty() }
                    val list = response?.toMutableList()
                    // Matching users are removed here so the grounds entries added below do not
                    // appear twice.
                    list?.removeAll(list.filter {
                        it.uId in groundsIds.orEmpty()
                    })

                    val finList = mutableListOf<IOnlineUser>()
                    param?.grounds?.let {
                        // Only entries with a positive userId and a userInfo whose id is not "0"
                        // are kept; they go ahead of the fetched users.
                        finList.addAll(it.filter {
                            it.userId > 0 && it.userInfo != null && it.userInfo!!.userId != "0"
                        })
                    }
                    list?.let {
                        finList.addAll(it)
                    }
                    // Returned as success even when both sources are null, in which case the page
                    // is empty.
                    return PageResult(ApiResult.success<List<IOnlineUser>>(finList))
                }
            }
        )

        // The listing starts with no paged list until a load fills it.
        listing.pagedList.value = null
        return listing
    }

}
