package com.netease.cloudmusic.bottom

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/**
 * A shown (or registered) dialog with the launches waiting behind it.
 */
class PendingDialog(
    private val activity: WeakReference<FragmentActivity?>,
    private val dialog: WeakReference<BottomDialog>,
    private val blocking: Boolean
) {
    private var laters: ArrayList<DialogRequest>? = null

    fun activity(): FragmentActivity? = activity.get()

    fun dialog(): BottomDialog? = dialog.get()

    fun isBlocking(): Boolean = blocking

    /**
     * The "prior" argument the dialog was launched with, 0 when none.
     */
    fun priority(): Int = (dialog.get() as? Fragment)?.arguments?.getInt("prior", 0) ?: 0

    fun laters(): ArrayList<DialogRequest>? = laters

    fun addLater(request: DialogRequest) {
        (laters ?: ArrayList<DialogRequest>().also { laters = it }).add(request)
    }

    fun addLaters(requests: List<DialogRequest>) {
        (laters ?: ArrayList<DialogRequest>().also { laters = it }).addAll(requests)
    }
}
