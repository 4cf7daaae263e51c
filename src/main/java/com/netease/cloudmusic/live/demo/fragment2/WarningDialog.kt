/*
 * A modal warning dialog bound to a WarningMessageBinding layout, sized to 270 dp wide with
 * wrapping height. The back key and outside taps cannot close it. The binding's action view is the
 * way out: it dismisses the dialog between ClickTracker begin and end calls. showWarning opens the
 * dialog and binds the given message.
 */
package com.netease.cloudmusic.live.demo.fragment2

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.chat.message.WarningMessage
import com.netease.cloudmusic.live.demo.databinding.WarningMessageBinding
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.base.BindingDialog

class WarningDialog(context: Context) : BindingDialog<WarningMessageBinding>(context) {

    private var warningMessage: WarningMessage? = null

    override fun getLayoutId(): Int {
        return LayoutIds.warningDialog
    }

    fun showWarning(warningMessage: WarningMessage?) {
        // show() comes before the binding call because Dialog.show() runs onCreate on first use,
        // which sets the layout and click listener.
        super.show()
        binding?.setWarning(warningMessage)
    }

    override fun dismiss() {
        // The stored message is cleared before dismissing, so the next onCreate binds null unless
        // a message is given again.
        warningMessage = null
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With both flags off, the dialog closes only through dismiss(), here the action click or
        // the controller.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setLayout(dipToPixels(270), ViewGroup.LayoutParams.WRAP_CONTENT)
        binding?.run {
            setWarning(warningMessage)
            action.setOnClickListener {
                onConfirmClick(it)
            }
        }
    }

    private fun onConfirmClick(view: View) {
        ClickTracker.onBegin(view)
        dismiss()
        ClickTracker.onEnd(view)
    }

}
