/*
 * Builds MaterialDialog instances whose body is an inflated ButtonPanelBinding rather than the
 * library's own title and buttons. buildDialogFromRes resolves string resources and delegates to
 * buildDialog. buildDialog fills the binding, routes panel clicks through onButtonClicked and lets
 * the caller adjust the binding through onPanelReady, then returns the dialog without showing it.
 */
package com.netease.lookabroad.appcommon.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.appcommon.ViewIds2
import com.netease.lookabroad.appcommon.databinding.ButtonPanelBinding

object DialogFactory {
    @JvmStatic
    fun buildDialogFromRes(
        context: Context, titleRes: Int = 0, contentRes: Int = 0, positiveRes: Int = 0,
        negativeRes: Int = 0, cancelable: Boolean = true,
        onPositiveClick: ((View) -> Unit)? = null, onNegativeClick: ((View) -> Unit)? = null,
        onPanelReady: ((ButtonPanelBinding) -> Unit)? = null,
    ): MaterialDialog {
        // A resource id of 0 means no text: titleRes = 0 gives "" without calling getString.
        val title = if (titleRes == 0) "" else context.getString(titleRes)
        val content = if (contentRes == 0) "" else context.getString(contentRes)
        val positiveText = if (positiveRes == 0) "" else context.getString(positiveRes)
        val negativeText = if (negativeRes == 0) "" else context.getString(negativeRes)
        return buildDialog(
            context,
            title,
            content,
            positiveText, negativeText,
            cancelable,
            onPositiveClick,
            onNegativeClick, onPanelReady
        )
    }

    @JvmStatic
    fun buildDialog(
        context: Context, titleText: String = "", contentText: String = "",
        positiveText: String = "", negativeText: String = "", cancelable: Boolean = true,
        onPositiveClick: ((View) -> Unit)? = null, onNegativeClick: ((View) -> Unit)? = null,
        onPanelReady: ((ButtonPanelBinding) -> Unit)? = null,
    ): MaterialDialog {
        val binding: ButtonPanelBinding = ButtonPanelBinding.inflate(LayoutInflater.from(context), null, false)
        // The dialog is built before the click listener is set because the listener captures it to
        // dismiss it. Here cancelable only drives canceledOnTouchOutside.
        val dialog = MaterialDialog.Builder(context).customView(binding.root, false).canceledOnTouchOutside(cancelable).build()
        binding.setHintText(titleText)
        binding.setSecondaryText(positiveText)
        binding.setPrimaryText(negativeText)
        binding.setSubtitle(contentText)
        binding.setClickListener { view: View -> onButtonClicked(onPositiveClick, onNegativeClick, dialog, view) }
        // onPanelReady runs after all texts and the listener are set, so changes it makes to the
        // binding are not overwritten.
        onPanelReady?.invoke(binding)
        return dialog
    }

    private fun onButtonClicked(
        onPositiveClick: ((View) -> Unit)?,
        onNegativeClick: ((View) -> Unit)?,
        dialog: MaterialDialog,
        view: View,
    ) {
        ClickTracker.beforeClick(view)
        // Only the positive and negative ids have callbacks, but a click on any other view that
        // reaches this listener still dismisses the dialog.
        when (view.id) {
            ViewIds2.positive -> onPositiveClick?.invoke(view)
            ViewIds2.negative -> onNegativeClick?.invoke(view)
        }
        dialog.dismiss()
        ClickTracker.afterClick(view)
    }
}
