/*
 * Keeps the message home list, which holds SessionManager contacts with an optional ExtendData
 * header at index 0. A refresh signal from SessionManager either reloads through SessionListRepo
 * or replaces the list with the contacts read after currentSessionId, keeping any header. Follow
 * data from ExtendDataSource's mediator replaces or inserts that header. deleteFollow either
 * starts such a fetch or rewrites the header directly.
 */
package com.netease.lookabroad.privateMsg.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.common.paging.source.BaseListingSource
import com.netease.cloudmusic.common.paging.viewmodel.PagingViewModel
import com.netease.lookabroad.privateMsg.extend.ExtendData
import com.netease.lookabroad.privateMsg.extend.ExtendDataSource
import com.netease.lookabroad.privateMsg.extend.ExtendRequest
import com.netease.lookabroad.privateMsg.extend.ExtendRsp
import com.netease.lookabroad.privateMsg.session.structure.SessionManager
import java.io.File

class ExtendViewModel : PagingViewModel<String, AbsModel>() {
    /**
     * Built with viewModelScope and first touched in init, where its mediator is observed.
     */
    private val extendModel by lazy { ExtendDataSource(viewModelScope) }
    private val refreshObserver = Observer<Boolean> {
        onRefreshChanged(it)
    }

    /**
     * Cursor for SessionManager.getContactByCursor. After each non-reload refresh it becomes the
     * first contact's lastUpdateTime as text, or empty when no contacts come back.
     */
    var currentSessionId: String = ""

    val fileListLive = MutableLiveData<List<File>>()

    var navController: NavController? = null

    /** Read by the bound message items as their status (active colours while true). */
    val status = MutableLiveData<Boolean>()

    val visibleLive = MutableLiveData<Boolean?>(false)
    val topVisibleLive = MutableLiveData<Boolean?>(true)

    val hasMoreLive = MutableLiveData<Boolean>(false)
    val emptyLive = MutableLiveData<Boolean>(false)

    /** The bound home page reads the empty state under this name. */
    val isDataEmpty: LiveData<Boolean>
        get() = emptyLive
    val refreshingLive = MutableLiveData<Boolean>(false)

    val isVisible: Boolean
        get() {
            // A null value counts as not visible.
            return visibleLive.value ?: false
        }

    var loading = false
    var paused = false
    var lastFollowTime: Long = 0L

    override fun createSource(): BaseListingSource<String, AbsModel> {
        return SessionListRepo(this)
    }

    init {
        // Registered without sticky delivery, so only signals sent after construction are handled.
        SessionManager.refresh.observeForeverWithNoStick(refreshObserver)
        extendModel.mediator.observeForever {
            onExtendLoaded(it)
        }
    }

    override fun onCleared() {
        SessionManager.refresh.removeObserver(refreshObserver)
        super.onCleared()
    }

    private fun onRefreshChanged(refresh: Boolean) {
        if (refresh) {
            // A true signal restarts paging with an empty parameter.
            setParams("")
        } else {
            val newList = ArrayList<com.netease.cloudmusic.common.framework.AbsModel>()
            val contacts = SessionManager.getContactByCursor(currentSessionId)
            currentSessionId = contacts.firstOrNull()?.let {
                it.lastUpdateTime?.toString()
            } ?: ""

            val oldList = operator?.list()
            // Carries the existing follow header over, so replacing the list below keeps it.
            if (oldList?.isNotEmpty() == true && oldList[0] is ExtendData) {
                newList.add((oldList[0] as ExtendData))
            }
            newList.addAll(contacts)
            // Replaces the whole list with header plus contacts rather than appending.
            operator?.set(newList)
        }
    }

    /**
     * Touches only index 0. With a header, delete keeps its lastFollowMsg and puts lastMessageTime
     * second, while a non-delete swaps in non-null data. Without a header, only a non-delete with
     * data inserts one.
     */
    private fun updateExtendData(extendData: ExtendData?, delete: Boolean, lastMessageTime: Long) {
        val oldList = operator?.list()
        if (oldList?.isNotEmpty() == true && oldList[0] is ExtendData) {
            if (delete) {
                operator.change(
                    0,
                    ExtendData((oldList[0] as ExtendData).lastFollowMsg, lastMessageTime)
                )
            } else {
                extendData?.let {
                    operator.change(0, it)
                }
            }
        } else if (!delete) {
            extendData?.let {
                operator.insert(0, it)
            }
        }
    }

    private fun onExtendLoaded(result: StatusResult<ExtendRequest, ExtendRsp>) {
        if (result.isSuccess) {
            // Responses whose follow user id is missing or zero build no header. A missing
            // unchecked fan count becomes 0.
            if ((result.data?.followMsgDto?.userInfo?.userId ?: 0L) != 0L) {
                val data = result.data?.followMsgDto
                val uncheckCount = result.getData2()?.uncheckFansCount ?: 0L
                updateExtendData(ExtendData(data, uncheckCount), false, 0L)
            }
        }
    }

    fun deleteFollow(unfollowId: Long) {
        // A positive id reaches onExtendLoaded through the mediator. Zero or below rewrites the
        // header at once: deleteFollow(0) keeps lastFollowMsg and passes 0 second.
        if (unfollowId > 0) {
            extendModel.fetchExtend(unfollowId)
        } else {
            updateExtendData(null, true, unfollowId)
        }
    }

    companion object
}
