/*
 * Shows a centered, scrollable dialog with a title and a body, used to report a string key that
 * failed the multi-language check. The caller sets message and stackTrace before the view is
 * built. createContentView inflates the binding, and onViewCreated copies both strings into it and
 * wires the close button.
 */
package com.netease.lookabroad.appcommon.multilanguagedetect

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.dipToPixelsFloat
import com.netease.lookabroad.appcommon.databinding.ScrollContentBinding

class InvalidKeyWarningDialog : CommonDialogFragment() {
    /**
     * Read only in onViewCreated, so it must be set before the view is created; null leaves the
     * title empty.
     */
    var message: String? = null

    var stackTrace: String? = null

    /**
     * Set in createContentView, which runs before onViewCreated reads it, so the safe-call there
     * finds it filled.
     */
    private var binding: ScrollContentBinding? = null

    override fun createConfig(): DialogConfig {
        return super.createConfig().apply {
            setBackground(GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = 20.dipToPixelsFloat().toFloat()
            })
            setGravity(Gravity.CENTER)
            setWidth(300.dipToPixels())
            setHeight(600.dipToPixels())
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = ScrollContentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun clearCache() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            titleView.text = message
            bodyView.text = stackTrace
            actionButton.setOnClickListener {
                onCloseClick(this@InvalidKeyWarningDialog, it)
            }
        }
    }

    companion object {

        /**
         * The dismiss runs between the tracker's click start and click end calls, so the click is
         * recorded around it.
         */
        private fun onCloseClick(dialog: InvalidKeyWarningDialog, view: View) {
            ClickTracker.trackClickEvent(view)
            dialog.dismiss()
            ClickTracker.trackClickEnd(view)
        }

    }
}
