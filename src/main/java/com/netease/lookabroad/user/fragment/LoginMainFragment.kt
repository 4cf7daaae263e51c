/*
 * Builds the login page's agreement sentence, with clickable links to the terms of service and the
 * privacy policy, and publishes it through the activity-scoped LoginViewModel rather than setting
 * it on a view. A CountryVerifyFragment delegate is added in onCreate, and the text is built there
 * too, before any view exists.
 */
package com.netease.lookabroad.user.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.im.clickable
import com.netease.cloudmusic.im.colored
import com.netease.lookabroad.appcommon.base.FragmentBase
import com.netease.lookabroad.appcommon.dialog.getColor
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.netease.lookabroad.user.R
import com.netease.lookabroad.user.vm.LoginViewModel

@BILogPage(path = "page_login")
class LoginMainFragment : FragmentBase() {

    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addDelegate(CountryVerifyFragment())
        setupViews()
    }

    private fun setupViews() {
        setupAgreementText()
    }

    private fun setupAgreementText() {
        val content = getString(R.string.account_tips_continue_with_agreement_args)
        val serviceText = getString(R.string.account_tips_terms_of_service)
        val privacyText = getString(R.string.account_tips_privacy_policy)
        val ssb= SpannableStringBuilder()
        // The whole template is coloured gray first, and the links then replace only the
        // placeholders inside it.
        ssb.append(content.colored(getColor(R.color.account_text_gray)))
        // Each placeholder is four characters long, so the range index to index+4 is replaced. For
        // example, in "Agree %1$s and %2$s" the first placeholder spans 6 to 10.
        val serviceIndex = ssb.indexOf("%1\$s")
        // A template without this placeholder keeps its text and gets no link.
        if (serviceIndex>=0) {
            val serviceLinkSpan = PolicyLinkSpan(requireContext(), HostConfig.resolveUrl("protocol_service"))
            ssb.replace(serviceIndex,serviceIndex+4, serviceText.clickable(serviceLinkSpan))
        }
        // This search runs after the first replacement, so the index already reflects the length
        // of the inserted link text.
        val privacyIndex = ssb.indexOf("%2\$s")
        if (privacyIndex>=0) {
            val serviceLinkSpan = PolicyLinkSpan(requireContext(), HostConfig.resolveUrl("protocol_loginPrivacy"))
            ssb.replace(privacyIndex,privacyIndex+4, privacyText.clickable(serviceLinkSpan))
        }
        // The finished text is stored as the value of the view model's agreementText().
        viewModel.agreementText().value = ssb
    }

    override fun clearCache() {

    }
}
