/*
 * Renders the country-verification login entry page and routes its taps to an activity-scoped
 * LoginViewModel. setViews wires BI tracking, data binding and the click listener, and seeds the
 * login model's selected country once from AccountViewModel. onClick dispatches by view id:
 * one-key, phone and back actions go to LoginViewModel, while the Facebook and Google buttons
 * share one third-party path. That path signs the user in, routes to home in a fresh task and
 * finishes the current activity. Both view models come from the activity's ViewModelProvider, so
 * every page of that activity that requests them gets the same instances.
 */
package com.netease.lookabroad.user.fragment

import android.content.Context
import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.framework2.base.page.PageDelegate
import com.netease.cloudmusic.common.paging.viewmodel.ContextViewModel
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.AppUtils
import com.netease.lookabroad.appcommon.ilogin.ILoginService
import com.netease.lookabroad.appcommon.ext.observeOnce
import com.netease.lookabroad.appcommon.preference.BaeSettingsPreference
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.binding.ProfileCardBinding
import com.netease.lookabroad.user.vm.AccountViewModel
import com.netease.lookabroad.user.vm.LoginViewModel
import com.sankuai.waimai.router.core.UriRequest

class CountryVerifyFragment :
        PageDelegate<ProfileCardBinding>("main", LoginViewModel::class.java, LayoutIds.CHINA_VERIFY),
        View.OnClickListener {

    /**
     * Resolved lazily because requireActivity throws until the fragment is attached, and scoped to
     * the activity so it is shared with any other page there that asks for AccountViewModel.
     */
    private val countryVerifyViewModel by lazy {
        ViewModelProvider(fragment.requireActivity()).get(AccountViewModel::class.java)
    }

    private val loginViewModel by lazy {
        ViewModelProvider(fragment.requireActivity()).get(LoginViewModel::class.java)
    }

    /**
     * Hands the base page this same activity-scoped instance whatever viewModelClass is passed, so
     * the page, its binding and onClick all work on one LoginViewModel.
     */
    override fun createViewModel(
        viewModelClass: Class<out ContextViewModel>,
        context: Context
    ): ContextViewModel {
        return loginViewModel
    }

    override fun setViews(view: View, binding: ViewDataBinding?) {
        super.setViews(view, binding)
        if (binding is ProfileCardBinding) {
            binding.trackLoginButtons()
            // Takes only the first emitted country and copies it only while the login model has
            // none, so a country already set in LoginViewModel is never overwritten: null there
            // gets the value, a set value is kept.
            countryVerifyViewModel.selectedCountry.observeOnce(fragment) {
                if (loginViewModel.selectedCountry.value == null) {
                    loginViewModel.selectedCountry.value = it
                }
            }
            // Needed so LiveData-backed binding expressions refresh with the fragment's lifecycle.
            binding.lifecycleOwner = fragment
            binding.setViewModel(loginViewModel)
            binding.setClickListener(this)
            binding.agreementText.run {
                // Makes link spans in the agreement text respond to taps; a highlight colour of 0
                // suppresses the tap highlight.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = 0
            }
            if (AppUtils.isDebuggable()) {
                // Long-press shortcut to the local dev route, registered only in debuggable
                // builds.
                binding.devEntry.setOnLongClickListener {
                    KRouter.route(AppContext.getInstance(), RouteUris.buildPathsUri(listOf("local/dev")), 3)
                    true
                }
            }
        }
    }

    private fun ProfileCardBinding.trackLoginButtons() {
        // Both login buttons share element id btn_login and are told apart by target_ext and
        // position, 1 for Facebook and 2 for phone; the element key is the button's hash code, so
        // it differs per view instance.
        BiLog.forView(facebookLogin.button).elementId("btn_login")
            .elementKey(facebookLogin.button.hashCode().toString())
            .params()
            .put("target_ext", "facebook")
            .position(1)
        BiLog.forView(phoneLogin.button).elementId("btn_login")
            .elementKey(phoneLogin.button.hashCode().toString())
            .params()
            .put("target_ext", "phone")
            .position(2)
    }

    override fun onClick(v: View) {
        // The start and end tracking calls bracket every click, including ids that match no
        // branch.
        ClickTracker.onClickStart(v)
        when (v.id) {
            ViewResourceIds.btn_one_key_login -> {
                loginViewModel.oneKeyLogin(fragment)
            }
            ViewResourceIds.btn_phone_login -> {
                loginViewModel.onNavigationItem(
                    ViewResourceIds.phoneLoginFragment, bundleOf(
                        "need.query.local.phone.number" to true
                    )
                )
            }
            ViewResourceIds.btn_back -> {
                loginViewModel.onBack?.invoke(true)
            }
            ViewResourceIds.btn_face_book, ViewResourceIds.btn_google -> {
                loginViewModel.thirdPartyLogin {
                    // The callback's user is converted to a Profile and registered with
                    // ILoginService before the home route is built.
                    ServiceLocator.getService(ILoginService::class.java).login(
                        Profile.fromLoginUser(it)
                    )
                    val route =
                        UriRequest(v.context, RouteUris.buildPathUri("local/home"))
                    // The flag defaults to true, so the first third-party login on a device reads
                    // true, flips it to false and tags the route with user_enter_type 1; every
                    // later login skips this block.
                    if (BaeSettingsPreference.getValue(
                            "new_user_with_only_device",
                            true
                        )
                    ) {
                        BaeSettingsPreference.putValue("new_user_with_only_device", false)
                        route.putExtra("user_enter_type", 1)
                    }
                    // NEW_TASK with CLEAR_TASK discards the existing back stack, so home starts as
                    // the root of a new task.
                    route.addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    KRouter.route(
                        route
                    )
                    // Skips finish when the activity is already gone or finishing.
                    fragment.activity?.takeUnless { it.isFinishing }?.finish()
                }
            }
        }
        ClickTracker.onClickEnd(v)
    }
}
