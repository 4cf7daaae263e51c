/*
 * Shows the country/region list full screen inside the login flow, using a CountryListFragment
 * delegate registered in onCreate. Both picking an entry and pressing close go through the
 * activity-scoped LoginViewModel's handleNavigation, so leaving this screen is left to the view
 * model. The soft keyboard is hidden whenever this screen pauses.
 */
package com.netease.lookabroad.user.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.utils.SoftInputUtils
import com.netease.lookabroad.appcommon.base.FragmentBase
import com.netease.lookabroad.user.R
import com.netease.lookabroad.user.binding.CountrySelectBinding
import com.netease.lookabroad.user.vm.LoginViewModel

/**
 * 全屏形式展示国家/地区列表
 */
class LoginCountryPickFragment : FragmentBase() {
    
    companion object {
        /**
         * Gives the lambdas below access to the fragment's lazily fetched activity-scoped view
         * model.
         */
        fun viewModelOf(fragment:LoginCountryPickFragment) = fragment.viewModel
    }
    
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }
    
    private val fragmentBindingHelper: CountryListFragment = CountryListFragment()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addDelegate(fragmentBindingHelper)
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The delegate's binding must exist here, since it was added in onCreate and has built its
        // view by now.
        fragmentBindingHelper.getBinding<CountrySelectBinding>()!!.countrySelectView.setClickListener { _, _, entry ->
            viewModelOf(this).selectedCountry.value = entry
            // The country is stored first, then navigation is handed to the view model.
            viewModelOf(this).handleNavigation()
        }
        fragmentBindingHelper.setClickFilter {
            // Short-circuit: only the close button navigates and is marked handled, while other
            // views return false.
            it.id == R.id.close_button && run {
                viewModelOf(this).handleNavigation()
                true
            }
        }
    }
    
    override fun onPause() {
        super.onPause()
        SoftInputUtils.hideSoftInput(requireActivity())
    }
    
    override fun clearCache() {
        
    }
}
