/*
 * Builds a SimpleButtonDialog from the buttons added with addButton. createContent hands the
 * builder's buttons list to the DialogSettings it returns.
 */
package com.netease.lookabroad.appcommon.dialog

import androidx.fragment.app.FragmentActivity

class SimpleButtonDialogBuilder(
    context: FragmentActivity,
) : DialogBuilder<SimpleButtonDialogBuilder>(context, SimpleButtonDialog::class.java) {
    override fun createContent(input: DialogSettings): DialogSettings {
        input.buttons = buttons
        return input
    }

    fun addButton(button: DefaultTextButton): SimpleButtonDialogBuilder {
        buttons.add(button)
        return this
    }
}
