/*
 * Base class for centred, wrap-content dialogs built on CommonDialogFragment and filled from the
 * DialogSettings held in config. Subclasses pass their views to bindButtons, bindClose and
 * bindTitle, which set text, visibility and clicks from those settings. onCreateDialogConfig sets
 * size, gravity, dim and background, and reads config.canceledOnTouchOutside when it runs.
 * BiLogEvent records are logged on show and dismiss when a custom view is set. A dialog recreated
 * from saved state dismisses itself.
 */
package com.netease.lookabroad.appcommon.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.setMarginTop
import com.netease.lookabroad.appcommon.StringIds
import com.netease.lookabroad.appcommon.bilog.BiLogEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class BaeDialog : CommonDialogFragment() {

    var config = DialogSettings()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            // a dialog restored from saved state is closed on the main thread
            GlobalScope.launch(Dispatchers.Main) {
                dismissWithFade(true)
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    protected open fun bindButtons(positive: TextView, negative: TextView,
                                   verticalLine: View, horizontalLine: View, positiveEnable: Boolean = true) {
        // With no button models, nothing is bound and all four views keep their current
        // visibility.
        val buttonModels = config.buttons ?: return
        // When the settings are not cancelable, each model's bind gets null instead of a listener
        // that dismisses the dialog.
        val cancelClickListener = if (config.cancelable) View.OnClickListener { v -> onNegativeClick(m@ this, v) } else null
        // One model binds only the positive view and hides the negative view and the vertical
        // line. Two models bind in order, positive first. Zero, or three or more, hide every
        // button and leave the horizontal line INVISIBLE, so it still takes up space.
        when (buttonModels.size) {
            1 -> {
                val positiveModel = buttonModels[0]
                verticalLine.visibility = View.GONE
                negative.visibility = View.GONE
                positiveModel.bind(m@ this, positive, cancelClickListener)
            }
            2 -> {
                val positiveModel = buttonModels[0]
                val negativeModel = buttonModels[1]
                positiveModel.bind(m@ this, positive, cancelClickListener)
                negativeModel.bind(m@ this, negative, cancelClickListener)
            }
            else -> {
                positive.visibility = View.GONE
                verticalLine.visibility = View.GONE
                negative.visibility = View.GONE
                horizontalLine.visibility = View.INVISIBLE
            }
        }
    }

    protected open fun bindClose(close: ImageView,
                                 listener: ((View, CommonDialogFragment) -> Unit)? = null) {
        // The close icon is visible only when contentView exists and is cancelable; it is hidden
        // otherwise, but the click listener is still set.
        val isCloseEnable = config.contentView?.isCancelable ?: false
        config.contentView?.iconRes?.let {
            close.setImageResource(it)
        }
        close.visibility = if (isCloseEnable) View.VISIBLE else View.GONE
        close.setOnClickListener { v -> onCloseClick(listener, m@this, v) }
    }

    protected open fun bindTitle(title: TextView, content: TextView) {

        // positiveButton fills the title and negativeButton fills the content. With a title, the
        // content uses 14sp and a 9dp top margin; without one, the title is hidden and the content
        // uses 16sp and a 24dp top margin.
        if (config.positiveButton != null) {
            config.positiveButton?.bind(m@ this, title)
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            content.setMarginTop(9.dipToPixels())
        } else {
            title.visibility = View.GONE
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            content.setMarginTop(24.dipToPixels())
        }

        // if content is empty
        if (config.negativeButton != null) {
            config.negativeButton?.bind(m@ this, content)
        } else {
            // Without content, the title gets a 28dp top margin and the content is hidden. This
            // cast needs the title's parent to supply MarginLayoutParams.
            val layoutParams = title.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = ScreenUtils.dpToPx(28F)
            content.visibility = View.GONE
        }
    }

    override fun onDialogShown(dialog: Dialog) {
        super.onDialogShown(dialog)
        // Both log hooks run only when customView is set, and their log lambdas are empty.
        config.customView?.let {
            BiLogEvent.create("impress").doLog {

            }
        }
    }

    override fun onDismissed(time: Long, root: View?) {
        super.onDismissed(time, root)
        config.customView?.let {
            BiLogEvent.create("display").doLog {

            }
        }
    }


    override fun onCreateDialogConfig(): DialogConfig {
        // The local name config shadows the settings property, so the settings are read through
        // this.config below.
        val config = super.onCreateDialogConfig()
        config.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        config.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        config.setGravity(Gravity.CENTER)
        config.setStyleRes(StringIds.dialogStyle)
        config.setFullScreen(false)
        config.setDimEnabled(true)
        config.setDimAmount(0.6f)
        config.setFullScreen(false)
        // Outside touches dismiss exactly when the settings cancel on touch outside.
        config.setCanceledOnTouchOutside(this.config.canceledOnTouchOutside)
        config.setBackground(ColorDrawable(Color.TRANSPARENT))
        config.setSlideable(false)
        config.setTransparentStatusBar(false)
        return config
    }

    private fun onNegativeClick(m: BaeDialog, v: View) {
        ClickTracker.onClickStart(v)
        m.dismiss()
        ClickTracker.onClickEnd(v)
    }

    private fun onCloseClick(listener: ((View, CommonDialogFragment) -> Unit)?, m: BaeDialog, v: View) {
        ClickTracker.onClickStart(v)
        // A listener passed to bindClose replaces the default dismiss and receives the clicked
        // view and this dialog.
        if (listener != null) {
            listener.invoke(v, m)
        } else {
            m.dismiss()
        }
        ClickTracker.onClickEnd(v)
    }
}
