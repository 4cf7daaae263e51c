/*
 * Adds two activity extensions that pass every argument unchanged to DialogLauncher.launch, so
 * they return null in the same cases that it does.
 */
package com.netease.cloudmusic.bottom

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** Shows a dialog fragment by class from this activity, through DialogLauncher. */
fun <T> FragmentActivity.showBottomDialog(
    clazz: Class<T>,
    args: Bundle? = null,
    allowStateLoss: Boolean = false,
    callback: ((T?) -> Unit)? = null
): T? = DialogLauncher.launch(this, clazz, args, allowStateLoss, callback)

/**
 * Does the same as showBottomDialog, under another name.
 */
fun <T> FragmentActivity.showDialog(
    clazz: Class<T>,
    args: Bundle? = null,
    allowStateLoss: Boolean = false,
    callback: ((T?) -> Unit)? = null
): T? = DialogLauncher.launch(this, clazz, args, allowStateLoss, callback)
