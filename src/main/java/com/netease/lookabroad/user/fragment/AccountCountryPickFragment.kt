/*
 * Shows the country/region list in a full-width bottom dialog, reusing a CountryListFragment
 * delegate for its view. The delegate is registered in onCreate, before onCreateContentView
 * returns its root view. onActivityCreated then hooks the list so that a picked entry is written
 * to the activity-scoped LoginViewModel and the dialog closes. onViewCreated sizes the content to
 * four fifths of the screen height and makes the close button dismiss the dialog.
 */
package com.netease.lookabroad.user.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.shape.Corner
import com.netease.cloudmusic.shape.Solid
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.user.R
import com.netease.lookabroad.user.binding.CountrySelectBinding
import com.netease.lookabroad.user.vm.LoginViewModel

/**
 * 弹出框形式展示国家/地区列表
 */
class AccountCountryPickFragment : CommonDialogFragment() {
    
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }
    
    /**
     * Created along with the fragment and registered as a delegate in onCreate, it owns the
     * inflated view and binding used below.
     */
    private val fragmentBindingHelper = CountryListFragment()
    
    override fun buildDialogConfig(): DialogConfig {
        return super.buildDialogConfig().also {
            it.setFullWidth(true)
            it.setBackground(
                Solid.factory.solid(ContextCompat.getColor(requireContext(), R.color.bottom_dialog_bg)).withCorner(Corner.factory.fourCorners(20f, 20f, 0f, 0f)).build()
            )
        }
    }
    
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return fragmentBindingHelper.rootView
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The delegate's binding must exist by this point. The chosen entry becomes the shared
        // view model's selectedCountry.
        fragmentBindingHelper.getBinding<CountrySelectBinding>()!!.countrySelectView.setClickListener { _, _, entry ->
            viewModel.selectedCountry.value = entry
            dismiss()
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addDelegate(fragmentBindingHelper)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = fragmentBindingHelper.rootView!!
    
        // Dividing before multiplying truncates first: a 2001-pixel screen gives 2001 / 5 = 400,
        // and 400 * 4 = 1600.
        val height = ScreenUtils.getScreenHeight(requireContext()) / 5 * 4
        val layoutParams = contentView.layoutParams
        layoutParams.height = height
        contentView.layoutParams = layoutParams
    
        fragmentBindingHelper.setClickFilter {
            // The && short-circuits, so the filter returns false for every other view. The dismiss
            // runs only for the close button, which is then reported as handled.
            it.id == R.id.close_button && run {
                dismiss()
                true
            }
        }
    }
    
    override fun clearCache() {
    
    }
}
