/*
 * Hosts the phone-binding flow inside a navigation graph and shares one LoginViewModel, set to
 * bind-phone mode, with the screens in that graph. onCreate adds the nav host only on a fresh
 * start, then hands its NavController to the view model. It then wires the view model's back
 * callback and loading state to this activity. It also seeds the selected country from
 * AccountViewModel once.
 */
package com.netease.lookabroad.user.activities

import com.netease.lookabroad.user.LayoutIds
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.netease.lookabroad.appcommon.base.ViewBindingActivity
import com.netease.lookabroad.appcommon.image.NavControllers
import com.netease.lookabroad.appcommon.ext.observeOnce
import com.netease.lookabroad.appcommon.navigator.FixNavHostFragment
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.netease.lookabroad.user.R
import com.netease.lookabroad.user.binding.AccountBindBinding
import com.netease.lookabroad.user.dialog.LoadingDialog
import com.netease.lookabroad.user.interfaces.LoginType
import com.netease.lookabroad.user.vm.AccountViewModel
import com.netease.lookabroad.user.vm.LoginViewModel

class AccountBindPhoneActivity : ViewBindingActivity<AccountBindBinding>() {
    /**
     * Created on first use, so no dialog exists until loading first changes.
     */
    private val bindDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    companion object {
        /**
         * Driven by the view model's loading LiveData: true shows the shared dialog and false
         * dismisses it.
         */
        private fun AccountBindPhoneActivity.onLoadingChanged(show: Boolean) {
            if (show) bindDialog.show()
            else bindDialog.dismiss()
        }
    }

    private val accountViewModel: AccountViewModel by lazy {
        ViewModelProvider(this)[AccountViewModel::class.java]
    }

    /**
     * The lazy block runs once per activity instance, so a view model kept across recreation gets
     * the same mode and back setting again.
     */
    private val bindPhoneViewModel: LoginViewModel by lazy {
        ViewModelProvider(this)[LoginViewModel::class.java].apply {
            loginType = LoginType.BIND_PHONE
            canGoBack = false
        }
    }

    private fun setupNavHost(binding: AccountBindBinding) {
        val navHost = FixNavHostFragment.create(R.xml.nav_bind_phone)
        // Make the fragment act as the default nav host through its private flag
        NavHostFragment::class.java.getDeclaredField("mDefaultNavHost").apply {
            isAccessible = true
            setBoolean(navHost, true)
        }
        supportFragmentManager
            .beginTransaction()
            .add(binding.fragmentContainer.id, navHost, getString(R.string.navigation_tag))
            .commitNow()
    }

    private fun setupNavController(binding: AccountBindBinding) {
        // Runs on every creation so the view model always holds the controller of the current nav
        // host.
        NavControllers.findByTag(supportFragmentManager, getString(R.string.navigation_tag))
            .let {
                bindPhoneViewModel.navController = it
            }
    }

    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().apply {
            setShowTitle(false)
            setFitStatusBar(true)
            setShowBackIcon(true)
            setBackgroundAlpha(0)
            }
    }

    override fun getLayoutId(): Int {
        return LayoutIds.LAYOUT_COMMON_NAVIGATOR
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding?.let {
            // After recreation the fragment manager restores the nav host, and adding it again
            // would give a second one under the same tag.
            if (savedInstanceState == null) setupNavHost(it)
            setupNavController(it)
        }
        bindPhoneViewModel.setBackPressCallback {
            // true ends the screen; false falls back to normal back handling.
            if (it) finish() else onBackPressed()
        }
        bindPhoneViewModel.loading.observe(this) { onLoadingChanged(it) }
        // Takes only the first value, and writes it only if no country is set yet, so a country
        // already chosen is kept.
        accountViewModel.selectedCountry.observeOnce(this) {
            if (bindPhoneViewModel.selectedCountry.value == null) {
                bindPhoneViewModel.selectedCountry.value = it
            }
        }
    }


}
