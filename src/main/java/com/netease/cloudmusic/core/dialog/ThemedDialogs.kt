/*
 * Returns a MaterialDialog.Builder preset with the app's styling. Widget and button colours come
 * from the theme's colorPrimary, while the title, content and divider colours come from app
 * resources. The width depends on orientation. Callers can keep chaining on the builder and then
 * call show.
 */
package com.netease.cloudmusic.core.dialog

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.netease.cloudmusic.utils.ScreenUtils

internal class ThemedDialogs {

    companion object {
        fun createDialog(context: Context): MaterialDialog.Builder {
            return createDialogWithCancelable(context, true)
        }

        fun createDialogWithCancelable(context: Context, cancelable: Boolean): MaterialDialog.Builder {
            val builder = MaterialDialog.Builder(context)
            // Resolved once, then shared by the widget colour and all three button colours.
            val primaryColor = com.afollestad.materialdialogs.util.DialogUtils.resolveColor(context, android.R.attr.colorPrimary)
            builder.widgetColor(primaryColor)
            builder.titleColor(context.resources.getColor(R.color.c_main_text_color_selector))
            builder.contentColor(context.resources.getColor(R.color.c2))
            builder.dividerColor(context.resources.getColor(R.color.c_dialog_bg))
            builder.positiveColor(primaryColor)
            builder.negativeColor(primaryColor)
            builder.neutralColor(primaryColor)
            builder.cancelable(cancelable)
            // The fraction is 0.5 when isContextLandscapeOrDefault is true and 0.77 otherwise.
            builder.widthFraction(if (ScreenUtils.isContextLandscapeOrDefault(context)) 0.5f else 0.77f)
            return builder
        }
    }
}
