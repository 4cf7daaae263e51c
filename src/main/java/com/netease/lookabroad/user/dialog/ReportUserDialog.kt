/*
 * Bottom dialog with report choices; each tap is forwarded to the caller's clickListener and then
 * closes the dialog. Unlike the other report dialogs, it maps no view ids itself, so the caller's
 * listener receives the tapped view as is.
 */
package com.netease.lookabroad.user.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.lookabroad.user.BR
import com.netease.lookabroad.user.binding.ReportUserBinding

class ReportUserDialog : CommonDialogFragment() {

    /**
     * When this is null, a tap only closes the dialog.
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
        val binding = ReportUserBinding.inflate(inflater, container, false)
        // A single listener is set as the layout's click variable, so every view that uses that
        // variable shares this forward-then-dismiss handler.
        binding.setVariable(BR.click, View.OnClickListener {
            clickListener?.onClick(it)
            dismiss()
        })
        return binding.root
    }
}
