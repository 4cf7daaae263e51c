/*
 * Holds the search screen's shared state: whether search is active, the typed text, a second text
 * holder that is set when a history entry is tapped, and the saved history. The history is kept
 * both in LiveData and in a preference stored through HistoryConverter. Each change posts the new
 * list and then writes it to the preference. Result pages load through SearchRepo, and FollowRepo
 * is created on first use.
 */
package com.zalritro.lookabroad.search.impl

import androidx.lifecycle.LifeLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.zalritro.lookabroad.search.impl.api.FollowRepo
import com.zalritro.lookabroad.search.impl.api.SearchRepo
import com.zalritro.lookabroad.search.impl.meta.SearchRecord
import com.netease.lookabroad.appcommon.preference.BaeSettingsPreference
import com.netease.cloudmusic.common.paging.source.BaseListingSource
import com.netease.cloudmusic.common.paging.viewmodel.PagingViewModel

class SearchViewModel : PagingViewModel<String, SearchRecord>() {
    companion object {
        /**
         * Shared by all instances and updated on every searchInput change, so code without a view
         * model can read the latest text.
         */
        private var lastInput: String = ""

        fun getLastInput() = lastInput
    }

    val searchActive = MutableLiveData<Boolean>(false)
    val searchInput = MutableLiveData<String>("")
    val lifeSearchInput = LifeLiveData<String>("")
    val inputEmpty: LiveData<Boolean> = Transformations.map(searchInput, this::isInputBlank)

    init {
        searchInput.observeForever { lastInput = it }
    }

    private val historyStore = BaeSettingsPreference.createConvertedDelegate(
        "SEARCH_HISTORY_PREF_KEY",
        "", HistoryConverter()
    )
    private var searchHistoryInStore: List<String> by historyStore
    /**
     * Read from the preference when the view model is created; this works because historyStore is
     * declared, and so initialised, above this line.
     */
    val searchHistory = MutableLiveData<List<String>>(readHistory())
    val repository: FollowRepo by lazy { FollowRepo(viewModelScope) }

    override fun createSource(): BaseListingSource<String, SearchRecord> {
        return SearchRepo(viewModelScope)
    }

    private fun readHistory(): List<String> {
        return searchHistoryInStore
    }

    private fun saveHistory(list: List<String>) {
        searchHistoryInStore = list
    }

    private fun isInputBlank(s: String?): Boolean {
        return s.isNullOrEmpty()
    }

    fun addToHistory(s: String?) {
        if (s.isNullOrEmpty()) {
            return
        }
        val last = searchHistory.value
        val newHistory = mutableListOf<String>()
        if (last.isNullOrEmpty()) {
            newHistory.add(s)
        } else {
            newHistory.addAll(last)
            val i = newHistory.iterator()
            while (i.hasNext()) {
                // Drops any existing copy of s so that it moves to the front instead of appearing
                // twice; for example, [b, s, c] plus s gives [s, b, c].
                if (i.next() == s) {
                    i.remove()
                }
            }
            // newest entry first, keep at most six
            newHistory.add(0, s)
            while (newHistory.size > 6) {
                newHistory.removeLast()
            }
        }
        // postValue hands the list to the main thread later, while the preference is written
        // immediately.
        searchHistory.postValue(newHistory)
        saveHistory(newHistory)
    }

    fun clearHistory() {
        val history = listOf<String>()
        searchHistory.postValue(history)
        saveHistory(history)
    }
}
