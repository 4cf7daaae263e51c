/*
 * Drives a country picker page. The binding gets the shared account view model and this object as
 * its click handler. Each emission of the country config rebuilds the letter index and the grouped
 * list. Clicks pass an optional filter first, and the clear button sets the selected country to
 * null.
 */
package com.netease.lookabroad.user.fragment

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.framework2.base.page.PageDelegate
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.appcommon.image.fitStatusBar
import com.netease.lookabroad.appcommon.ui.widget.GroupedSource
import com.netease.lookabroad.user.AccountStrings
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.binding.CountrySelectBinding
import com.netease.lookabroad.user.meta.CountryEntry
import com.netease.lookabroad.user.vm.AccountViewModel
import com.netease.lookabroad.user.vm.CountryShowUI
import com.netease.lookabroad.user.vm.LoginViewModel

class CountryListFragment : PageDelegate<CountrySelectBinding>(
    "main", LoginViewModel::class.java, LayoutIds.countrySelect
), View.OnClickListener {

    /**
     * If this is set and returns true for a view, the click is swallowed before any id handling.
     */
    private var clickFilter: ((View) -> Boolean)? = null
    /**
     * Scoped to the hosting activity, so other screens of that activity share the selection. It is
     * created on first use, which needs the fragment to be attached.
     */
    private val viewModel: AccountViewModel by lazy {
        ViewModelProvider(fragment.requireActivity()).get(AccountViewModel::class.java)
    }

    private fun bindCountryLetters(binding: ViewDataBinding, model: CountryShowUI) {
        // distinct keeps first-seen order, so letters A, A, B, C, C become A, B, C.
        val letters = model.countryEntries.map { it.getLetter() }.distinct()
        (binding as CountrySelectBinding).countrySelectView.letters.let {
            // The list is cleared first so that each new config replaces the index rather than
            // adding to it.
            it.clear()
            it.addAll(letters)
        }
        binding.countrySelectView.setData(model.countryEntries, object : GroupedSource<CountryEntry>() {
            override fun getGroups(): Map<String, List<CountryEntry>>? {
                val hotCountries = model.hotEntries
                // A null or empty hot list gives no hot group; otherwise there is one group under
                // the localized hot-countries title.
                return if (hotCountries.isNullOrEmpty()) {
                    null
                } else mapOf(AppContext.getContext().getString(AccountStrings.hotCountriesTitle) to hotCountries)
            }
        })
    }

    override fun setViews(view: View?, binding: ViewDataBinding?) {
        super.setViews(view, binding)
        (binding as? CountrySelectBinding)?.let { hostBinding ->
            hostBinding.setLifecycleOwner(fragment)
            hostBinding.setViewModel(viewModel)
            hostBinding.setClickHandler(this)
            hostBinding.spacer.fitStatusBar()
            viewModel.countryConfig.observe(fragment) {
                bindCountryLetters(hostBinding, it)
            }
        }
    }

    override fun onClick(v: View) {
        ClickTracker.onClickEnter(v)
        if (clickFilter?.invoke(v) == true) {
            // Exit is still reported on this early return, so every enter is matched by an exit.
            ClickTracker.onClickExit(v)
            return
        }
        when (v.id) {
            ViewResourceIds.backButton -> {
            }

            ViewResourceIds.clearButton -> {
                viewModel.selectedCountry.value = null
            }
        }
        ClickTracker.onClickExit(v)
    }

    fun setClickFilter(filter: ((View) -> Boolean)?) {
        clickFilter = filter
    }
}
