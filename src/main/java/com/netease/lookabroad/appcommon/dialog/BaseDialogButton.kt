/*
 * Holds a dialog button's text, color, style and click callback, and applies them to a TextView
 * when the dialog calls bind. Subclasses only change constructor defaults. bind checks for
 * ToggleButton2 to decide whether the enable flag applies, and every click goes through
 * handleClick.
 */
package com.netease.lookabroad.appcommon.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.appcommon.ColorRes2

/**
 *@desc 对话框按钮的基类
 */
sealed class BaseDialogButton(
    private val text: CharSequence? = null,
    @StringRes private val textRes: Int = 0,
    @ColorInt private val textColor: Int? = null,
    @ColorRes private val textColorRes: Int = 0,
    val style: DialogButtonStyle = DialogButtonStyle(),
    val onClick: ((ButtonClickEvent) -> Unit)? = null,
    list: List<Int>? = null,
) {
    /**
     * Picks the color in priority order: an explicit color int, then a nonzero color resource,
     * then ColorRes2.dialogText. For example, textColor = null with textColorRes = 0 falls through
     * to dialogText.
     */
    private fun resolveTextColor(textView: TextView): Int {
        return when {
            textColor != null -> textColor
            textColorRes != 0 -> textView.resources.getColor(textColorRes)
            else -> textView.resources.getColor(ColorRes2.dialogText)
        }
    }

    open fun bind(dialog: CommonDialogFragment, textView: TextView, listener: View.OnClickListener? = null, enable: Boolean = true) {
        // Only ToggleButton2 honors enable: a disabled toggle turns gray and unclickable, while
        // any other button stays enabled with its resolved color even when enable is false.
        val isToggle = this is ToggleButton2
        if (isToggle) {
            textView.setTextColor(
                if (!enable)
                    Color.GRAY
                else
                    resolveTextColor(textView)
            )
        } else {
            textView.setTextColor(resolveTextColor(textView))
        }
        textView.isEnabled = if (isToggle) enable else true
        textView.text = getText(textView.context)
        textView.setOnClickListener {
            handleClick(this, dialog, listener, it)
        }
        textView.typeface = if (style.style == TextStyle.Bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        if (style.style == TextStyle.FakeBold) {
            textView.paint.isFakeBoldText = true
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize)
        textView.gravity = style.gravity
        // A configured icon is not supported here.
        style.icon?.let {
            throw NullPointerException()
        }
    }

    companion object {
        private fun handleClick(
            button: BaseDialogButton,
            dialog: CommonDialogFragment,
            listener: View.OnClickListener?,
            it: View,
        ) {
            // Tracking brackets the click, and the button's onClick runs before the caller's
            // listener. The dialog is not dismissed here.
            ClickTracker.beforeClick(it)
            button.onClick?.invoke(ButtonClickEvent(it, dialog))
            listener?.onClick(it)
            ClickTracker.afterClick(it)
        }
    }

    /**
     * Non-empty text wins, then a nonzero textRes, else an empty string. For example, text = ""
     * with textRes set shows the resource string.
     */
    protected fun getText(context: Context): CharSequence {
        val text = this@BaseDialogButton.text
        return if (text.isNullOrEmpty()) {
            if (textRes != 0) {
                context.getString(textRes)
            } else {
                ""
            }
        } else {
            text
        }
    }
}
