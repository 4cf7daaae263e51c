/*
 * Bottom dialog of report reasons for a private chat. A tap maps the view id to a ReportReason
 * type and builds a security report URL carrying the chat user's id, that type and pageType
 * message. The URL is routed through KRouter, and then the dialog closes. The chat view model is
 * fetched from the parent fragment when the content view is created, so routing only happens when
 * this dialog is shown as a child of a fragment.
 */
package com.netease.lookabroad.user.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.netease.lookabroad.privateMsg.fragment.appendQueryParams
import com.netease.lookabroad.privateMsg.vm.PrivateMsgChatViewModel
import com.netease.lookabroad.user.BR
import com.netease.lookabroad.user.R
import com.netease.lookabroad.user.binding.UserAbstractBinding
import com.sankuai.waimai.router.core.UriRequest

class ReportPrivateMsgDialog : CommonDialogFragment() {

    /**
     * Stays null when there is no parent fragment; in that case a tap routes nothing, but the
     * dialog still closes.
     */
    private var viewModel: PrivateMsgChatViewModel? = null

    // Opens the security report page for the chat's user.
    private val clickListener = View.OnClickListener {
        val vm = viewModel ?: return@OnClickListener
        val reportType = getReportType(it)
        // When the profile or its userId is null, the userId parameter is sent as 0. The base URL
        // is resolved from the security_report key and extended with the three query parameters.
        KRouter.route(
            UriRequest(
                requireActivity(),
                HostConfig.resolveUrl("security_report")
                    .appendQueryParams(
                        mapOf(
                            "userId" to (vm.profile?.userId ?: "0"),
                            "reportType" to reportType,
                            "pageType" to "message"
                        )
                    )
            )
        )
    }

    override fun getDialogConfig(): DialogConfig {
        return super.getDialogConfig().apply {
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // Obtained from the parent fragment so that it is the same instance the chat screen holds.
        parentFragment?.let {
            viewModel = ViewModelProvider(it)[PrivateMsgChatViewModel::class.java]
        }
        val binding = UserAbstractBinding.inflate(inflater, container, false)
        // The report page is routed first, and the dialog is closed afterwards.
        binding.setVariable(BR.click, View.OnClickListener {
            clickListener.onClick(it)
            dismiss()
        })
        return binding.root
    }

    /**
     * Unknown ids fall back to Others. The method returns the reason's type value, which becomes
     * the reportType query parameter.
     */
    private fun getReportType(view: View): Int {
        return when (view.id) {
            R.id.harassment -> ReportReason.Harassment
            R.id.abusiveComments -> ReportReason.AbusiveComments
            R.id.copyright -> ReportReason.Copyright
            R.id.rumor -> ReportReason.Rumor
            R.id.offences -> ReportReason.Offences
            R.id.spam -> ReportReason.Spam
            R.id.religious -> ReportReason.Religious
            else -> ReportReason.Others
        }.type
    }
}
