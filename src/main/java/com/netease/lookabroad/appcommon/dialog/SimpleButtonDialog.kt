/*
 * Single-button panel dialog that inflates PanelBinding, binds the title and content, and wires
 * the close view to the action of config.contentView. It binds the first DefaultTextButton from
 * config.buttons to the single button view, giving it a dismissing click listener when the config
 * is cancelable.
 */
package com.netease.lookabroad.appcommon.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.appcommon.databinding.PanelBinding

internal class SimpleButtonDialog : BaeDialog() {

    companion object {
        /**
         * The tracker calls bracket dismiss, so the click is recorded around it.
         */
        private fun dismissOnClick(it: SimpleButtonDialog, view: View) {
            ClickTracker.beforeClick(view)
            it.dismiss()
            ClickTracker.afterClick(view)
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val mBinding = PanelBinding.inflate(inflater, container, false)
        bindTitle(mBinding.title, mBinding.content)
        bindClose(mBinding.close, config.contentView?.action)
        setupButton(mBinding.button)
        return mBinding.root
    }

    private fun setupButton(button: TextView) {
        // Only the first DefaultTextButton counts; with none, or with null buttons, the button
        // view is left unbound.
        val textButton = config.buttons?.firstOrNull {
            it is DefaultTextButton
        }
        // The button dismisses the dialog only when the config is cancelable. Otherwise
        // bind receives a null listener.
        val onClickListener = if (config.cancelable) View.OnClickListener { view ->
            dismissOnClick(this, view)
        } else null
        textButton?.bind(this, button, onClickListener)
    }
}
