/*
 * Shows the phone-binding flow as a full-width bottom dialog whose content is a nested navigation
 * host, driven through the activity-scoped LoginViewModel. onAttach creates a loading dialog and
 * registers the view model's back-press callback. onCreateContentView inflates the layout and, on
 * first creation only, adds the nav host under a tag. onViewCreated then finds that host's
 * NavController by the same tag and hands it to the view model, before wiring the loading state
 * and the initial country. Back presses go to the view model's handleNavigation, and onDetach
 * undoes what onAttach set up.
 */
package com.netease.lookabroad.user.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.shape.Corner
import com.netease.cloudmusic.shape.Solid
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.ext.observeOnce
import com.netease.lookabroad.appcommon.image.NavControllers
import com.netease.lookabroad.appcommon.navigator.FixNavHostFragment
import com.netease.lookabroad.user.R
import com.netease.lookabroad.user.binding.AccountBindBinding
import com.netease.lookabroad.user.dialog.LoadingDialog
import com.netease.lookabroad.user.interfaces.LoginType
import com.netease.lookabroad.user.vm.AccountViewModel
import com.netease.lookabroad.user.vm.LoginViewModel

class AccountBindWrapperFragment : CommonDialogFragment() {
    
    private val mainViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AccountViewModel::class.java)
    }
    
    private val bindViewModel by lazy {
        // The same LoginViewModel instance is shared across the activity, so this apply switches
        // it into bind-phone mode with the compact layout the first time this fragment reads it.
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java).apply {
            loginType = LoginType.BIND_PHONE
            isCompactLayout = true
        }
    }
    
    private var binding: AccountBindBinding? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The two window flags are combined into one mask with a bitwise or before being added.
        dialog?.window?.addFlags(
            WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON.or(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
        )
    }
    
    private var loadingDialog: LoadingDialog? = null
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Built at attach time so that onLoadingChanged always has a dialog to show or dismiss
        // while the fragment is attached.
        loadingDialog = LoadingDialog(context).also {
            it.create()
            it.setWindowFocusable(false)
        }
        // The view model reports true to close the whole dialog, and false to let the dialog
        // handle an ordinary back press.
        bindViewModel.setBackPressCallback {
            if (it) {
                dialog?.dismiss()
            }else{
                dialog?.onBackPressed()
            }
        }
    }
    
    override fun onDetach() {
        super.onDetach()
        // Clearing the callback and dropping the loading dialog stops the activity-scoped view
        // model from calling into this detached fragment.
        bindViewModel.onBack = null
        loadingDialog?.dismiss()
        loadingDialog = null
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding is set in onCreateContentView, which runs before this, so the nav host added
        // there can be found by tag here.
        binding?.let {
            attachNavController(it)
        }
    
        bindViewModel.loading.observe(viewLifecycleOwner) { onLoadingChanged(it) }
        // Only the first emitted value is taken, and it is copied only when the bind flow has no
        // country yet, so a country already chosen in the shared view model is kept.
        mainViewModel.selectedCountry.observeOnce(viewLifecycleOwner) {
            if (bindViewModel.selectedCountry.value == null) {
                bindViewModel.selectedCountry.value = it
            }
        }
    }
    
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return AccountBindBinding.inflate(inflater, container, false).also { binding ->
            this.binding = binding
            binding.lifecycleOwner = viewLifecycleOwner
            val layoutParams = binding.frameContainer.layoutParams
            // The container gets a fixed height of 329 dp, converted to pixels.
            layoutParams.height = 329.dipToPixels()
            binding.frameContainer.layoutParams = layoutParams
            // commitNow inside is synchronous, so the nav host fragment is findable by tag in
            // onViewCreated. A recreated dialog already has its restored nav host.
            if (savedInstanceState == null) addContainerFragment(binding)
        }.root
    }
    
    override fun handleBackPressed(dialog: Dialog?): Boolean {
        val bindViewModel = bindViewModel
        // Back handling is decided entirely by the shared view model's handleNavigation.
        return bindViewModel.handleNavigation()
    }
    
    private fun addContainerFragment(binding: AccountBindBinding) {
        // The tag must match the one attachNavController searches for, since the host is located
        // only by that tag.
        FixNavHostFragment.create(R.xml.nav_account_bind).also {
            childFragmentManager.beginTransaction()
                .add(binding.fragmentContainer.id, it, context?.getString(R.string.account_bind_nav_tag))
                .commitNow()
        }
    }
    
    private fun attachNavController(binding: AccountBindBinding) {
        val name = context?.getString(R.string.account_bind_nav_tag)?:""
        NavControllers.findByTag(childFragmentManager, name).also {
            bindViewModel.navController = it
        }
    }
    
    override fun buildDialogConfig(): DialogConfig {
        return super.buildDialogConfig().also {
            it.setFullWidth(true)
            it.setThemeRes(R.style.AccountBindDialog)
            // The top corners are rounded by 20 and the bottom corners stay square.
            it.setBackground(
                Solid.factory.solid(ContextCompat.getColor(requireContext(), R.color.bottom_dialog_bg)).withCorner(Corner.factory.fourCorners(20f, 20f, 0f, 0f)).build()
            )
        }
    }
    
    override fun onVisibilityChanged(visible: Boolean, fromWhere: Int) {
        super.onVisibilityChanged(visible, fromWhere)
        //通知进入或离开页面
        bindViewModel.pageVisibilityCallback()?.invoke(visible)
    }
    
    override fun clearCache() {
    
    }
    
    private fun onLoadingChanged(it: Boolean?) {
        // After onDetach the loading dialog is null, so later loading changes are ignored.
        // Otherwise true shows it and false dismisses it.
        loadingDialog?.let { dialog ->
            if (it!!) {
                dialog.show()
            } else {
                dialog.dismiss()
            }
        }
    }
}
