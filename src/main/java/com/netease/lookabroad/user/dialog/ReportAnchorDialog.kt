/*
 * Bottom dialog listing report reasons; each tap goes to the caller's clickListener and then
 * closes the dialog. getReportType maps the tapped view's id to a number, and canReport screens
 * those numbers.
 */
package com.netease.lookabroad.user.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.lookabroad.user.BR
import com.netease.lookabroad.user.R
import com.netease.lookabroad.user.binding.TextListBinding

class ReportAnchorDialog : CommonDialogFragment() {

    /**
     * Set by the caller; when it is null, a tap only closes the dialog.
     */
    var clickListener: View.OnClickListener? = null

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
        val binding = TextListBinding.inflate(inflater, container, false)
        // The caller's listener runs before dismiss, so it receives the tapped view while the
        // dialog is still showing and can pass it to getReportType.
        binding.setVariable(BR.click, View.OnClickListener {
            clickListener?.onClick(it)
            dismiss()
        })
        return binding.root
    }

    /**
     * For example, canReport(3), canReport(99) and canReport(-1) are true, while canReport(4) is
     * false.
     */
    fun canReport(type: Int) = isReportableType(type)

    /**
     * The five reason ids map to 1 through 5, the others view maps to 99, and any other id maps to
     * -1.
     */
    fun getReportType(view: View): Int {
        return when (view.id) {
            R.id.anchorReasonOne -> 1
            R.id.anchorReasonTwo -> 2
            R.id.anchorReasonThree -> 3
            R.id.anchorReasonFour -> 4
            R.id.anchorReasonFive -> 5
            R.id.others -> 99
            else -> -1
        }
    }

    // Types 4 and 5 are excluded.
    private fun isReportableType(type: Int): Boolean = type !in arrayOf(4, 5)
}
