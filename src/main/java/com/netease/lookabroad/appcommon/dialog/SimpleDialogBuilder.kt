/*
 * Builds a SimpleDialog from a primary and a secondary button: addButton sets the primary and
 * addToggleButton sets the secondary. createContent appends the secondary before the primary to
 * the builder's buttons list and puts that list in the settings.
 */
package com.netease.lookabroad.appcommon.dialog

import androidx.fragment.app.FragmentActivity

class SimpleDialogBuilder(
    context: FragmentActivity
) : DialogBuilder<SimpleDialogBuilder>(context, SimpleDialog::class.java) {
    override fun createContent(input: DialogSettings): DialogSettings {
        secondaryButton?.let {
            buttons.add(it)
        }
        primaryButton?.let {
            buttons.add(it)
        }
        input.buttons = buttons
        return input
    }

    fun addButton(button: TextButton): SimpleDialogBuilder {
        return super.withPrimaryButton(button)
    }

    fun addToggleButton(button: ToggleButton2): SimpleDialogBuilder {
        return super.withSecondaryButton(button)
    }
}
