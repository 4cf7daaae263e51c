/*
 * Loads a country list bundled in assets off the main thread, derives hot entries and a default
 * selection from it, and publishes a CountryShowUI for display. From init, countryInput is
 * observed for the whole life of the object, and each new value runs filterCountries. That call
 * rebuilds countryConfig in one of two ways: the full list with hot entries, or only the entries
 * the composite matcher accepts, with hot entries cleared. countries and hotCountries hold the
 * loaded data that filterCountries reads back.
 */
package com.netease.lookabroad.user.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.network.retrofit.MoshiProvider
import com.netease.lookabroad.user.meta.CountryEntry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import java.nio.charset.Charset
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okio.buffer
import okio.source

class AccountViewModel : BaseViewModel() {

    /**
     * Built on first use. An entry matches if any of the three filters accepts the key.
     */
    private val countryMatcher: CountryFilter by lazy {
        CompositeCountryMatcher().apply {
            addMatcher(CountryNameMatcher2::class.java)
            addMatcher(CountryCodeMatcher::class.java)
            addMatcher(CountryNameMatcher::class.java)
        }
    }

    private val countries = MutableLiveData<List<CountryEntry>>()
    private val distinctCountries = countries.distinctUntilChanged()

    private val hotCountries = MutableLiveData<List<CountryEntry>>()
    private val distinctHotCountries =
        hotCountries.distinctUntilChanged()

    /**
     * Set by the load to the entry with code "id", or to null when the list has no such entry.
     */
    val selectedCountry = MutableLiveData<CountryEntry?>()

    val countryInput = MutableLiveData<String>()

    /**
     * Holds what the UI should show. hotEntries is null whenever a non-empty input is being
     * filtered.
     */
    val countryConfig =
        MutableLiveData<CountryShowUI>()

    /**
     * The load posts asynchronously, so a countryInput set before it finishes sees no countries yet.
     */
    init {
        initCountryEntries()
        // LiveData calls this observer on the main thread, so filterCountries may use setValue.
        countryInput.observeForever {
            filterCountries(it)
        }
    }

    private fun filterCountries(it: String?) {
        // A null or empty countryInput restores the full list together with the hot entries.
        if (it.isNullOrEmpty()) {
            countryConfig.value = CountryShowUI(
                hotCountries.value,
                countries.value ?: emptyList()
            )
        } else {
            val cur = countries.value
            // With no countries loaded, a non-empty countryInput leaves countryConfig as it was.
            if (!cur.isNullOrEmpty()) {
                // Keeps the list order. For example, input "in" keeps every entry for which one of
                // the matchers accepts "in".
                val filtered = mutableListOf<CountryEntry>()
                for (ce in cur) {
                    // Reads countryInput.value rather than it; both hold the same string when called
                    // from the observer.
                    if (countryMatcher.matches(ce, countryInput.value ?: "")) {
                        filtered.add(ce)
                    }
                }
                countryConfig.value = CountryShowUI(
                    null,
                    filtered
                )
            }
        }
    }

    private fun initCountryEntries() {
        viewModelScope.launch(Dispatchers.IO) {
            // The whole file is read into one string using the platform default charset.
            val inputStream = AppContext.getInstance().assets.open("country.json")
            val source = inputStream.source()
            val input = source.buffer()
            val json = input.readString(Charset.defaultCharset())
            inputStream.close()
            source.close()
            input.close()
            // Parses a JSON array into List<CountryEntry>. A literal JSON null yields null, which
            // becomes an empty list.
            val adapter: JsonAdapter<List<CountryEntry>> = MoshiProvider.moshi().adapter(
                Types.newParameterizedType(
                    MutableList::class.java,
                    CountryEntry::class.java
                )
            )
            val entries = adapter.fromJson(json) ?: emptyList()
            var hotAttract: List<CountryEntry>? = null
            if (entries.isNotEmpty()) {
                // Hot entries are those whose code is "my" or "id" in any letter case, in file
                // order.
                hotAttract = entries.filter {
                    it.countryCode.lowercase(Locale.getDefault()) == "my" || it.countryCode.lowercase(Locale.getDefault()) == "id"
                }
                // If no entry has code "id", null is posted and nothing is selected.
                val defaultEntry = hotAttract.firstOrNull { it.countryCode.lowercase(Locale.getDefault()) == "id" }
                selectedCountry.postValue(defaultEntry)
                hotCountries.postValue(hotAttract)
            }
            // postValue is needed because this runs on the IO dispatcher. The list is posted even
            // when it is empty.
            countries.postValue(entries)
            // When the list is empty, hotAttract stays null and the config shows no hot section.
            countryConfig.postValue(
                CountryShowUI(
                    hotAttract, entries
                )
            )

        }
    }


}
