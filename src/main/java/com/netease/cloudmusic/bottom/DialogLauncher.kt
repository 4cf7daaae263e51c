package com.netease.cloudmusic.bottom

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Shows a dialog fragment by class. A launch whose "prior" argument is below the showing
 * dialog's (or that meets a blocking dialog) waits in BottomDialogs and starts when that one is
 * dismissed; it returns null then.
 */
object DialogLauncher {

    @JvmStatic
    @JvmOverloads
    fun <T> launch(
        activity: FragmentActivity?,
        clazz: Class<T>,
        args: Bundle? = null,
        allowStateLoss: Boolean = false,
        callback: ((T?) -> Unit)? = null
    ): T? {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return null
        }
        if (BottomDialogs.tryRestore(args, DialogRequest(clazz, args, allowStateLoss, callback))) {
            return null
        }
        val manager = activity.supportFragmentManager
        @Suppress("UNCHECKED_CAST")
        val fragment = manager.fragmentFactory.instantiate(clazz.classLoader!!, clazz.name) as T
        val dialog = fragment as DialogFragment
        dialog.arguments = args
        callback?.invoke(fragment)
        if (allowStateLoss) {
            manager.beginTransaction().add(dialog, clazz.name).commitAllowingStateLoss()
        } else {
            dialog.show(manager, clazz.name)
        }
        return fragment
    }

    @JvmStatic
    @JvmOverloads
    fun <T> show(
        activity: FragmentActivity?,
        clazz: Class<T>,
        args: Bundle? = null,
        allowStateLoss: Boolean = false,
        callback: ((T?) -> Unit)? = null
    ): T? = launch(activity, clazz, args, allowStateLoss, callback)

    @JvmStatic
    @JvmOverloads
    fun <T> showDialog(
        activity: FragmentActivity?,
        clazz: Class<T>,
        args: Bundle? = null,
        allowStateLoss: Boolean = false,
        callback: ((T?) -> Unit)? = null
    ): T? = launch(activity, clazz, args, allowStateLoss, callback)
}

/** Shows the dialog of [clazz] over this activity with [args]. */
fun <T> FragmentActivity.showDialog(clazz: Class<T>, args: Bundle? = null): T? =
    DialogLauncher.launch(this, clazz, args)
