/*
 * Drives the search screen around a result-page delegate registered under the key "main".
 * onViewCreated and triggerSearch fetch the delegate's view model and binding by that same key, so
 * the delegate must be added in onCreate first. The EditText and the view model stay in sync both
 * ways: typing writes searchInput through a TextWatcher, and writes to lifeSearchInput are pushed
 * back into the EditText, which fires the watcher again. A search starts from the IME search key
 * or from an event-center event, and result clicks go to handleRecordClick.
 */
package com.zalritro.lookabroad.search.impl

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.zalritro.lookabroad.search.impl.meta.SearchRecord
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.framework2.base.BaseFragment
import com.netease.cloudmusic.core.NetworkErrorHandler
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.utils.SoftInputUtils
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.search.impl.LayoutIds
import com.netease.lookabroad.search.impl.SearchViewIds
import com.netease.lookabroad.search.impl.binding.FragmentSearchBase
import com.sankuai.waimai.router.core.UriRequest

@BILogPage(path = "page_search")
class SearchFragment : BaseFragment() {

    private var searchLayoutHelper: SearchHistoryController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleRecordClick is handed to the delegate as its item click callback, with the
        // matching view, position and record parameters.
        addDelegate(SearchResultPage("main",
                SearchViewModel::class.java,
                LayoutIds.SEARCH_RESULT,
                ::handleRecordClick))
    }

    /**
     * Only a click on the liveRoomNo view can follow someone, and only when follow == 0; any other
     * click navigates. Navigation opens the live viewer by anchorNo when living is true, otherwise
     * the profile page by userId. For example, a row click with living = false and follow = 1
     * opens the profile.
     */
    private fun handleRecordClick(view: View, position: Int, anchor: SearchRecord) {
        if (view.id == SearchViewIds.liveRoomNo) {
            val searchViewModel = getViewModel("main") as SearchViewModel
            if (anchor.follow == 0) {
                //关注操作
                if (LiveRouter.routeToUri(view.context, RouteUris.buildPathUri("home/search"))) {
                    return
                }
                // Each such click registers a new observer tied to the view lifecycle. An error
                // goes to NetworkErrorHandler. A success replaces the row at the position captured
                // at click time with a copy whose follow is 1, and nothing happens if operator is
                // null.
                searchViewModel.repository
                        .follow(anchor.userId)
                        .observe(viewLifecycleOwner) {
                            if (it.isError) {
                                NetworkErrorHandler.handleRequestError(it)
                            } else if (it.isSuccess) {
                                searchViewModel.operator?.change(position, anchor.copy(follow = 1))
                            }
                        }
            } else {
                if (anchor.living) { //正在直播中
                    KRouter.routeInternal(view.context, "mimolive://nml/viewer?id=${anchor.anchorNo}")
                } else {
                    KRouter.route(UriRequest(requireActivity(), RouteUris.buildPathUri("live/userprofile").buildUpon().appendQueryParameter("userId", anchor.userId.toString()).build()))
                }
            }
        } else {
            if (anchor.living) { //正在直播中
                KRouter.routeInternal(view.context, "mimolive://nml/viewer?id=${anchor.anchorNo}")
            } else {
                KRouter.route(UriRequest(requireActivity(), RouteUris.buildPathUri("live/userprofile").buildUpon().appendQueryParameter("userId", anchor.userId.toString()).build()))
            }
        }
    }


    override fun onLoadData(savedInstanceState: Bundle?) {
    }

    fun clearCache() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BiLog.page(view).value("page_search").key("spm").put("target_ext", "page_search")
        // If the binding is not a FragmentSearchBase, this whole block is skipped, including
        // searchLayoutHelper; the event-center observer below is still registered.
        with(getBinding("main") as? FragmentSearchBase) {
            this?.apply {
                lifecycleOwner = viewLifecycleOwner
                viewModel = getViewModel("main") as SearchViewModel
                searchInput.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Here searchInput resolves to the view model's property, not the
                        // EditText, because the innermost receiver wins. Deleting the last
                        // character sets searchActive to false before searchInput becomes "".
                        viewModel?.apply {
                            if (s.toString().isEmpty()) {
                                searchActive.value = false
                            }
                            searchInput.value = s.toString()
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                })


                // Only the IME search action is consumed; returning false for other actions lets
                // the default editor handling run.
                searchInput.setOnEditorActionListener { v, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        triggerSearch()
                        return@setOnEditorActionListener true
                    }
                    return@setOnEditorActionListener false
                }
                searchInput.requestFocus()

                // Values written to lifeSearchInput are copied into the EditText with the cursor
                // at the end (position 0 for ""). setText fires the TextWatcher above, which then
                // updates searchInput and, for empty text, searchActive.
                viewModel!!.lifeSearchInput.observeWithNoStick(viewLifecycleOwner) {
                    searchInput.apply {
                        setText(it)
                        setSelection(it.length)
                        requestFocus()
                    }
                }
                searchLayoutHelper = SearchHistoryController(this@SearchFragment, rootLayout)
                // With text present, the first tap clears it through lifeSearchInput; a second
                // tap, now on empty input, finishes the activity.
                cancelButton.setOnClickListener {
                    if (viewModel?.searchInput?.value?.isNotEmpty() == true) {
                        viewModel?.apply {
                            lifeSearchInput.value = ""
                            searchActive.value = false
                        }
                    } else {
                        // 点击返回
                        activity?.finish()
                    }
                }
                searchBar.setOnClickListener {
                    viewModel?.apply {
                        lifeSearchInput.value = ""
                        searchActive.value = false
                    }
                }
                // The listener returns false for every event, so it never takes over the list's
                // touches. It only uses ACTION_DOWN to call hideSoftInput before scrolling or item
                // clicks go ahead.
                resultList.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                        if (e.action == MotionEvent.ACTION_DOWN) {
                            SoftInputUtils.hideSoftInput(requireActivity())
                        }
                        return false
                    }

                    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                    }

                    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                    }
                })


                BiLog.list(resultList, "page_search_result")
                BiLog.page(resultList).value("page_search_result").key("spm").put("target_ext", "page_search_result")
            }
        }
        // Any event on this key runs triggerSearch. The event payload is ignored.
        ServiceLocator.getService(IEventCenter::class.java).get("SEARCH_ACTION_EVENT_KEY").observeNoSticky(viewLifecycleOwner) { event ->
            triggerSearch()
        }
    }

    /**
     * Does nothing when the input is null, empty or whitespace only, such as "   ". Otherwise it
     * marks the search active, passes the text to setParams and addToHistory, then clears the
     * EditText's focus and calls hideSoftInputFromView.
     */
    private fun triggerSearch() {
        val searchViewModel = getViewModel("main") as SearchViewModel

        if (searchViewModel.searchInput.value.isNullOrBlank()) return
        searchViewModel.apply {
            searchActive.value = true
            setParams(searchViewModel.searchInput.value)
            addToHistory(searchViewModel.searchInput.value!!)
            (getBinding("main") as? FragmentSearchBase)?.apply {
                searchInput.clearFocus()
                SoftInputUtils.hideSoftInputFromView(root.context, searchInput)
            }
        }
    }
}
