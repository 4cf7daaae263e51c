/*
 * Holds the state of the viewer end screen for one activity. updateRequest stores the request and
 * derives the anchor id and the initial follow state from it. The end list loads through the repo
 * into the adapter. Follow changes come from either the header view model's subscribe results or
 * an intent, and are published without repeats through followed. applyIntentFollow compares the
 * intent's id against anchorId, so it only matches after updateRequest has set that id.
 */
package com.netease.cloudmusic.live.demo.end.vm

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.LoadListLiveData
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.observeListSource
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.live.demo.end.meta.EndRequest
import com.netease.cloudmusic.live.demo.header.vm.FollowViewModel
import com.netease.cloudmusic.live.demo.header.vm.SubscribeSender

class ViewerEndViewModel : BaseViewModel() {

    companion object {
        fun obtain(ac: FragmentActivity): ViewerEndViewModel {
            // Keyed by the activity, so fragments of the same activity get one shared instance.
            return ViewModelProvider(ac).get(ViewerEndViewModel::class.java)
        }
    }

    /**
     * 主播 ID
     */
    var anchorId: Long = 0L
        /**
         * Only updateRequest writes this, and it stays 0 until a request with an anchor user id
         * arrives.
         */
        private set

    /**
     * request
     */
    var request: EndRequest? = null
        private set

    /*********************
     * Adapter
     *********************/

    fun loadEndList(anchorId: Long, apiPage: ApiPage) {
        // Uses the anchorId parameter, not the property, and hands the repo's LiveData to the
        // adapter.
        adapter.observeListSource(repo.getEndList(anchorId, apiPage))
    }

    val adapter by lazy {
        LoadListLiveData()
    }

    /*********************
     * follow
     *********************/

    /**
     * 当前关注状态
     */
    private val followedState = MutableLiveData<Boolean>()
    /**
     * Equal consecutive values, such as the same state from the request and then from a subscribe
     * result, are not emitted again.
     */
    val followed =
        followedState.let { Transformations.distinctUntilChanged(it) }

    fun applyIntentFollow(intent: Intent) {
        // A long extra is read first, with a string extra as the fallback. For example, a string
        // "42" gives 42L, while a non-numeric string makes toLong throw NumberFormatException.
        val targetId =
            intent.getLongExtra("targetId", 0L).takeIf { l -> l != 0L }
                ?: intent.getStringExtra("targetId")?.toLong() ?: 0L
        val followed = intent.getBooleanExtra("followed", false)
        // Intents about other users are ignored, so the state stays tied to this anchor.
        if (targetId == anchorId) {
            followedState.value = followed
        }
    }

    /**
     * 请求里的关注状态
     */
    fun updateRequest(request: EndRequest?) {
        this.request = request
        this.anchorId = request
            ?.anchor
            ?.userId
            ?.toLong() ?: 0L
        // A null request or null follow value sets the state to null.
        followedState.value = request?.follow
    }


    /*********************
     * header
     *********************/

    val headerViewModel: FollowViewModel by lazy {
        FollowViewModel(viewModelScope).also {
            // Every successful result that carries a SubscribeSender overwrites followedState with
            // its isSubscribe flag, and errors are not shown.
            it.mediator.observeForever(showErrors = false, success = { s ->
                s?.getData2()?.let { subscribeSender -> followedState.value = subscribeSender.isSubscribe }
            })
        }
    }

    fun requestFollowStatus() {
        // Reads the anchor id from the request rather than from anchorId, falling back to 0 when
        // the request is absent. The outcome reaches followedState through the observer in
        // headerViewModel.
        headerViewModel.subscribe(
            SubscribeSender(
                request?.anchor?.userId?.toLong() ?: 0L,
                request?.liveId ?: 0L,
                true
            )
        )
    }

    /*********************
     * Repo
     *********************/

    private val repoLazy = lazy { ViewerEndRepo(viewModelScope) }

    /**
     * The repo receives viewModelScope and is created on the first loadEndList call.
     */
    private val repo get() = repoLazy.value


}
