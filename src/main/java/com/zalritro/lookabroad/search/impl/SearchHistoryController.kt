/*
 * Inflates the search history panel into the search container, places it and tags it for tracking,
 * and sets up a two-column list of past searches. It observes the view model's typed input and
 * saved history, and after either one changes it decides whether to show the panel and submits the
 * list. Tapping an entry writes its text into lifeSearchInput and posts a search event. The clear
 * button asks the view model to empty the history. It must be built after the host fragment's view
 * exists, because it uses viewLifecycleOwner.
 */
package com.zalritro.lookabroad.search.impl

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.utils.SoftInputUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.ext.hideView
import com.netease.lookabroad.appcommon.ext.showView
import com.netease.lookabroad.search.impl.SearchViewIds
import com.netease.lookabroad.search.impl.binding.PluginSearchHistoryBinding

class SearchHistoryController(
    val host: SearchFragment,
    searchContainer: ConstraintLayout
) {
    /**
     * Scoped to the host fragment, so this returns the same SearchViewModel instance that other
     * users of that provider get.
     */
    private val viewModel = ViewModelProvider(host).get(SearchViewModel::class.java)
    private val historyAdapter = SearchHistoryAdapter(this::onHistoryItemClicked)

    private val clearListener = View.OnClickListener(this::onClearClicked)

    private var binding: PluginSearchHistoryBinding?

    init {
        binding =
            PluginSearchHistoryBinding.inflate(
                LayoutInflater.from(host.requireContext()),
                searchContainer,
                true
            ).also {
                // Inflating with attachToRoot true gives the root ConstraintLayout params, which
                // are changed and then assigned back so the new margin applies.
                val params = it.root.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = dipToPixels(119)
                it.root.layoutParams = params
                BiLog.bindPage(it.root, pageId = "page_search_his")
                BiLog.bindElement(it.root).setElementId("Search History").setSpmKey("spm")
                    .putParam("target_ext", "Search History")
                // Lets data-binding expressions in the layout observe LiveData only while the
                // fragment's view is alive.
                it.lifecycleOwner = host.viewLifecycleOwner
                it.setClickListener(clearListener)
            }.also {
                with(it.historyList) {
                    itemAnimator = null
                    layoutManager =
                        GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
                    addItemDecoration(SpacingDecoration())
                    addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                        override fun onInterceptTouchEvent(
                            rv: RecyclerView,
                            e: MotionEvent
                        ): Boolean {
                            // dismiss the keyboard as soon as the history list is touched
                            if (e.action == MotionEvent.ACTION_DOWN) {
                                SoftInputUtils.hideSoftInput(host.requireActivity())
                            }
                            // Returning false leaves the event to the list, so scrolling and item
                            // taps still work.
                            return false
                        }

                        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

                        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) =
                            Unit
                    })
                    adapter = historyAdapter
                }
            }

        // Both observers call the same refresh, because visibility depends on the two values
        // together.
        viewModel.searchInput.observe(host.viewLifecycleOwner, this::onSearchInputChanged)
        viewModel.searchHistory.observe(host.viewLifecycleOwner, this::onHistoryChanged)
    }

    private fun onSearchInputChanged(input: String?) {
        refreshEmptyState()
    }

    private fun onHistoryChanged(list: List<String>?) {
        refreshEmptyState()
    }

    private fun onClearClicked(v: View) {
        // Only clicks from the view with id clear_history clear the history; any other view that
        // shares this listener is ignored.
        if (v.id == SearchViewIds.clear_history) {
            viewModel.clearHistory()
        }
    }

    // history is only shown while there is history and nothing has been typed
    private fun refreshEmptyState() {
        val history = viewModel.searchHistory.value
        val input = viewModel.searchInput.value
        if (history.isNullOrEmpty() || !input.isNullOrEmpty()) {
            binding?.root?.hideView()
        } else {
            binding?.root?.showView()
            historyAdapter.submitList(history)
        }
    }

    private fun onHistoryItemClicked(view: View, index: Int, item: String) {
        // The tapped text is written to lifeSearchInput first, so whatever reacts to the
        // SEARCH_ACTION_EVENT_KEY post already finds it there.
        viewModel.lifeSearchInput.value = item
        ServiceLocator.getService(IEventCenter::class.java)
            .get("SEARCH_ACTION_EVENT_KEY").post(1)
    }
}
