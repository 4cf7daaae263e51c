package com.netease.cloudmusic.core.dialog

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.netease.cloudmusic.utils.ScreenUtils

/**
 * Shared dialog styling; every builder gets the same palette so dialogs look the same across
 * screens.
 */
internal class ThemedDialogs {

    companion object {
        fun createDialog(context: Context): MaterialDialog.Builder {
            return createDialogWithCancelable(context, true)
        }

        fun createDialogWithCancelable(context: Context, cancelable: Boolean): MaterialDialog.Builder {
            val builder = MaterialDialog.Builder(context)
            val primaryColor = com.afollestad.materialdialogs.q.a_2.i(context, android.R.attr.colorPrimary)
            builder.F(primaryColor)
            builder.D(context.resources.getColor(R.color.c_main_text_color_selector))
            builder.k(context.resources.getColor(R.color.c2))
            builder.c(context.resources.getColor(R.color.c_dialog_bg))
            builder.v(primaryColor)
            builder.n(primaryColor)
            builder.r(primaryColor)
            // When cancelable is false, the dialog can only be closed through its buttons.
            builder.b(cancelable)
            // The width factor drops to 0.5 in landscape so the dialog doesn't stretch across a
            // wide screen, and is 0.77 otherwise.
            builder.z(if (ScreenUtils.isContextLandscapeOrDefault(context)) 0.5f else 0.77f)
            return builder
        }
    }
}
