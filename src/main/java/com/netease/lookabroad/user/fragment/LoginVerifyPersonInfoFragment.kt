/*
 * Handles a verification step that uploads one picked image. A gallery result with request code
 * 10014 passes the first image's URI to UploadViewModel. Each key and url that model publishes is
 * forwarded to LoginViewModel. Both view models are scoped to the activity, so upload state
 * survives while this fragment's view is recreated.
 */
package com.netease.lookabroad.user.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.image.browser.strategy.ImageItem
import com.netease.cloudmusic.utils.SoftInputUtils
import com.netease.lookabroad.appcommon.base.FragmentBase
import com.netease.lookabroad.user.vm.LoginViewModel
import com.netease.lookabroad.user.vm.UploadViewModel
import java.io.Serializable

class LoginVerifyPersonInfoFragment: FragmentBase() {

    private val personViewModel: UploadViewModel by lazy {
        ViewModelProvider(requireActivity()).get(UploadViewModel::class.java)
    }

    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }

    override fun clearCache() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addDelegate(PersonInfoStateHolder())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            10014 -> {
                // Proceeds only on RESULT_OK with a "res_data" extra that is a non-empty
                // ArrayList; a missing extra, another type or an empty list returns silently.
                if (resultCode == Activity.RESULT_OK) {
                    val resultData: Serializable =
                        data?.getSerializableExtra("res_data")
                            ?: return
                    val imageItems = resultData as? ArrayList<*> ?: return
                    if (imageItems.isEmpty()) {
                        return
                    }
                    // Only the first item is uploaded; the unchecked cast throws if that element
                    // is not an ImageItem.
                    val imageItem = imageItems[0] as ImageItem
                    val uri =  Uri.parse(imageItem.url)
                    personViewModel.uploadUri(uri)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner, so forwarding stops while the view is destroyed and
        // resumes with the latest value when it is recreated.
        personViewModel.key.observe(viewLifecycleOwner) {
            viewModel.submitKey(it)
        }
        personViewModel.url.observe(viewLifecycleOwner) {
            // The url arrives as a string and is parsed to a Uri before it is submitted.
            viewModel.submitUri(Uri.parse(it))
        }
    }

    override fun onPause() {
        super.onPause()
        SoftInputUtils.hideSoftInput(requireActivity())
    }

}
