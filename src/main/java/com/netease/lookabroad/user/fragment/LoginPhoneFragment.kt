/*
 * Handles the phone-number step of login. It focuses the phone field and opens the keyboard after
 * a delay, and it asks the view model for the device's phone number once phone permissions are
 * held. All state lives in the activity-scoped LoginViewModel, shared with the other login
 * fragments: phone, selectedCountry, loginType and readyCallback. onViewCreated sets up observers
 * and an optional permission prompt. onResume refocuses and, for BIND_PHONE only, installs a
 * readyCallback that onPause clears again.
 */
package com.netease.lookabroad.user.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.utils.SoftInputUtils
import com.netease.cloudmusic.utils.attach
import com.netease.lookabroad.appcommon.base.FragmentBase
import com.netease.lookabroad.appcommon.image.PermissionUtils
import com.netease.lookabroad.user.binding.LoginFormBinding
import com.netease.lookabroad.user.interfaces.LoginType
import com.netease.lookabroad.user.vm.LoginViewModel

class LoginPhoneFragment : FragmentBase() {

    /**
     * Added as a delegate in onCreate, before any view exists.
     */
    private val readyObserver = StateHolder()

    /**
     * Fetched from the activity's ViewModelProvider, so every fragment of that activity gets the
     * same instance; lazy, so requireActivity runs only on first use.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }

    /**
     * Looks the binding up again and tolerates null, because it runs 500 ms after being posted and
     * the view may be gone by then.
     */
    private val focusRunnable = Runnable {
        val binding: LoginFormBinding? = getBinding("main")
        SoftInputUtils.showSoftInput(context, binding?.phoneInput)
    }

    @SuppressLint("InlinedApi")
    private fun getPhonePermissions(): Array<String?> {
        // On API 26 and above, READ_PHONE_NUMBERS is requested together with READ_PHONE_STATE; on
        // older versions only READ_PHONE_STATE is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)
        return arrayOf(Manifest.permission.READ_PHONE_STATE)
    }

    private fun focusPhoneInput() {
        val binding = getBinding<LoginFormBinding>("main")
        binding.phoneInput.requestFocus()
        // Focus is taken at once, but the keyboard is deferred by 500 ms through focusRunnable.
        binding.phoneInput.postDelayed(focusRunnable, 500)
    }

    /**
     * Queries at once if the permissions are already held; otherwise it prompts with request code
     * 1 only when permission is true, so the selectedCountry observer, which passes false, never
     * prompts.
     */
    private fun queryLocalPhoneNumber(permission: Boolean) {
        if (
                context != null
                && PermissionUtils.hasPermissions(context!!, getPhonePermissions())
        ) {
            viewModel.queryPhoneNumber(requireContext())
        } else if (permission) {
            requestPermissions(getPhonePermissions(), 1)
        }
    }

    override fun clearCache() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addDelegate(readyObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancels any pending focusRunnable when the view is destroyed, so the delayed keyboard
        // call does not touch a stale view.
        viewLifecycleOwner.attach(onDestroy = {
            val binding: LoginFormBinding? = getBinding("main")
            binding?.phoneInput?.removeCallbacks(focusRunnable)
        })
        viewModel.phone.observe(viewLifecycleOwner) {
            // Only a null phone value refocuses the field; non-null values are ignored here.
            if (it == null) {
                focusPhoneInput()
            }
        }
        viewModel.selectedCountry.observe(viewLifecycleOwner) {
            queryLocalPhoneNumber(false)
        }
        // Only an explicit true enables the prompt; missing arguments or a missing key count as
        // false.
        if (arguments?.getBoolean("need.query.local.phone.number") == true) {
            queryLocalPhoneNumber(true)
        }
    }

    override fun onPause() {
        super.onPause()
        SoftInputUtils.hideSoftInput(requireActivity())
        // Cleared here so the view model does not call back into a paused fragment; onResume may
        // set it again.
        viewModel.readyCallback = null
    }

    override fun onResume() {
        super.onResume()
        focusPhoneInput()
        if (viewModel.loginType == LoginType.BIND_PHONE) {
            viewModel.readyCallback = {
                if (it) focusPhoneInput()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Returns at the first returned permission that is not held. An empty permissions array
        // passes the loop and still queries.
        if (requestCode == 1) {
            permissions.forEach {
                if (
                        context != null
                        && !PermissionUtils.hasPermission(context!!, it)
                ) {
                    return
                }
            }
            viewModel.queryPhoneNumber(requireContext())
        }
    }

    companion object

}
