/*
 * Keeps a process-wide stack of shown bottom dialogs and a list of dialogs registered before
 * showing, and queues DialogRequests on their entries to launch later. show moves requests queued
 * on the dialog's registered entry onto a new top-of-stack entry and may run an exit transition on
 * the previous top. When the top dialog is dismissed, its entry is removed and its queued requests
 * are launched one by one through DialogLauncher in descending "prior" order. Dialogs and
 * activities are held through weak references, and entries whose dialog is gone or dismissed are
 * pruned as the lists are walked.
 */
package com.netease.cloudmusic.bottom

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import java.lang.ref.WeakReference

object BottomDialogs {

    /**
     * Shown dialogs, newest at index 0; peekCurrent reads from the front.
     */
    private val dialogs = mutableListOf<PendingDialog>()
    /**
     * Dialogs registered by addPending but not yet shown; requests can be queued on them before
     * show.
     */
    private val pendings = mutableListOf<PendingDialog>()

    /**
     * Only queues, never launches; since && binds tighter than ||, a blocking request skips a
     * non-blocking current in favor of the first blocking pending entry, and with no current and
     * no blocking pending entry the request is dropped.
     */
    fun showOrDefer(later: DialogRequest, blocking: Boolean) {
        val pending = peekCurrent()
        if (pending == null || blocking && !pending.isBlocking()) {
            pendings.firstOrNull { it.isBlocking() }?.let {
                it.addLater(later)
                return
            }
            pending?.addLater(later)
            return
        }

        pending.addLater(later)
    }

    fun addPending(activity: FragmentActivity?, dialog: BottomDialog?, blocking: Boolean) {
        if (dialog == null) return
        pendings.add(
            PendingDialog(
                WeakReference(activity),
                WeakReference(dialog),
                blocking
            )
        )
    }

    /**
     * Pending entries of this dialog, and those whose dialog is gone, are removed here, keeping
     * the requests queued on this dialog's entries.
     */
    fun show(activity: FragmentActivity?, dialog: BottomDialog?, blocking: Boolean) {
        if (dialog == null) return
        var later: ArrayList<DialogRequest>? = null
        val iter = pendings.iterator()
        while (iter.hasNext()) {
            val p = iter.next()
            if (p.dialog() == dialog || p.dialog() == null) {
                if (p.dialog() == dialog) {
                    val requests = p.laters()
                    if (requests != null) {
                        if (later == null) {
                            later = ArrayList()
                        }
                        later?.addAll(requests)
                    }
                }
                iter.remove()
            }
        }

        peekCurrent()?.let { pending ->
            val last = pending.dialog()
            // Showing the current top again adds no second entry.
            if (last === dialog) return
            // The exit transition of the old top only runs when both dialogs belong to the same
            // activity.
            if (pending.activity() == activity) {
                applyExitAnimation(last, dialog)
            }
        }

        val pending = PendingDialog(WeakReference(activity), WeakReference(dialog), blocking)
        later?.let { pending.addLaters(it) }
        dialogs.add(0, pending)
    }

    /**
     * The stack is cleared before the transitions run, so the requests queued on these entries are
     * discarded; pending entries are left as they are.
     */
    fun dismissAll() {
        val copy = ArrayList(dialogs)
        dialogs.clear()
        copy.forEach { d ->
            val dialog = d.dialog()
            if (dialog == null || dialog.isDismissed()) {
                return@forEach
            }
            dialog.performOperation(BottomDialog.TransitionStyle.FADE)
        }
    }

    /**
     * A null activity dismisses every shown dialog; otherwise only entries of that activity are
     * removed.
     */
    fun dismissForActivity(activity: FragmentActivity?) {
        if (activity == null) {
            dismissAll()
            return
        }
        val iterator = dialogs.iterator()
        while (iterator.hasNext()) {
            val d = iterator.next()
            if (activity == d.activity()) {
                iterator.remove()
                val dialog = d.dialog()
                if (dialog != null && !dialog.isDismissed()) {
                    dialog.performOperation(BottomDialog.TransitionStyle.FADE)
                }
            }
        }
    }

    /**
     * Returns true when the request was queued on another entry. A non-blocking request goes first
     * to a blocking current or pending entry; then to the current entry when its priority is
     * strictly higher, so current 5 with prior 3 takes it but with prior 5 does not.
     */
    fun tryRestore(bundle: Bundle?, later: DialogRequest): Boolean {
        val prior = bundle?.getInt("prior", 0) ?: 0
        val blocking = bundle?.getBoolean("blocking", false) ?: false
        val pending = peekCurrent()
        if (!blocking) {
            if (pending?.isBlocking() == true) {
                pending.addLater(later)
                return true
            }
            pendings.firstOrNull { it.isBlocking() }?.let {
                it.addLater(later)
                return true
            }
        }

        if ((pending?.priority() ?: 0) > prior) {
            pending?.addLater(later)
            return true
        }

        pendings.firstOrNull { it.priority() > prior }?.let {
            it.addLater(later)
            return true
        }

        return false
    }

    fun onDialogDismissed(dialog: BottomDialog?) {
        if (dialog == null) return
        val iter = pendings.iterator()
        while (iter.hasNext()) {
            val p = iter.next()
            if (p.dialog() == dialog || p.dialog() == null) {
                iter.remove()
            }
        }

        peekCurrent()?.let { last ->
            val lastDialog = last.dialog()
            // The dismissed dialog's entry is removed even when it is not on top, but its requests
            // are launched only when it was the top.
            val pending = takeDialogFor(dialog)
            if (lastDialog !== dialog) return

            // The entry that is now on top may be shown again, as decided by its getSlideOperation
            // against the dismissed dialog.
            peekCurrent()?.let { current ->
                applyShowAnimation(current.dialog(), dialog)
            }
            if (pending != null) {
                val activity = pending.activity()
                val requests = pending.laters()
                startNext(activity, requests)
            }
        }
    }

    /**
     * FADE and SLIDE take the outgoing dialog's entry off the stack; HIDE keeps it, so it can come
     * back through applyShowAnimation once the target is dismissed.
     */
    private fun applyExitAnimation(current: BottomDialog?, target: BottomDialog?) {
        val exitAction = target?.let { current?.getSlideOperation(it) }
        if (current != null && exitAction != null) {
            when(exitAction) {
                BottomDialog.DialogAction.EXIT_FADE -> {
                    current.performOperation(BottomDialog.TransitionStyle.FADE)
                    takeDialogFor(current)
                }

                BottomDialog.DialogAction.EXIT_SLIDE -> {
                    current.performOperation(BottomDialog.TransitionStyle.SLIDE)
                    takeDialogFor(current)
                }

                BottomDialog.DialogAction.EXIT_HIDE -> {
                    current.performOperation(BottomDialog.TransitionStyle.HIDE)
                }
                else -> {}
            }
        }
    }

    private fun applyShowAnimation(current: BottomDialog?, target: BottomDialog?) {
        val showAction = target?.let { current?.getSlideOperation(it) }
        if (current != null && showAction != null) {
            when(showAction) {
                BottomDialog.DialogAction.SHOW -> {
                    current.performOperation(BottomDialog.TransitionStyle.SHOW)
                }
                else -> {}
            }
        }
    }

    // Removes the entry of the given dialog and entries whose dialog is gone;
    // requests queued on the gone entries are handed to the next remaining entry.
    private fun takeDialogFor(dialog: BottomDialog?): PendingDialog? {
        var result: PendingDialog? = null
        var later: ArrayList<DialogRequest>? = null
        val iter = dialogs.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            val d = entry.dialog()
            // Entries whose dialog is gone are removed and their requests collected instead of
            // being returned.
            if ((d != null && d === dialog) || d == null) {
                iter.remove()
                if (d != null) {
                    result = entry
                } else {
                    val list = entry.laters()
                    if (list != null) {
                        if (later == null) {
                            later = ArrayList()
                        }
                        later?.addAll(list)
                    }
                }
            } else {
                // Collected requests move to the next live entry below the gone one; if no such
                // entry follows, they are dropped.
                later?.let { requests ->
                    if (requests.isNotEmpty()) {
                        entry.addLaters(requests)
                        requests.clear()
                    }
                }
            }
        }
        return result
    }

    /**
     * Sorts by descending prior, launches the first and recurses on the same list, so priors 1, 5,
     * 3 launch as 5, 3, 1. A Fragment result delays the next launch until that fragment reaches
     * ON_CREATE.
     */
    private fun startNext(activity: FragmentActivity?, list: ArrayList<DialogRequest>?) {
        if (activity == null || list == null) return
        if (list.size <= 0) {
            return
        }
        if (list.size > 1) {
            list.sortWith(PriorComparator<DialogRequest>())
        }
        val next = list.removeAt(0)
        val launched = DialogLauncher.launch(
            activity,
            next.dialogClass(),
            next.args(),
            next.allowStateLoss(),
            next.callback() as? ((Any?) -> Unit)
        )

        if (launched is Fragment) {
            (launched as Fragment).lifecycle.addObserver(LifecycleEventObserver() { _, event ->
                if (event == Lifecycle.Event.ON_CREATE) {
                    startNext(activity, list)
                }
            })
        } else {
            startNext(activity, list)
        }

    }

    /**
     * Returns the first live, undismissed entry, removing the dead or dismissed entries in front
     * of it.
     */
    fun peekCurrent(): PendingDialog? {
        val iter = dialogs.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            val dialog = entry.dialog()
            if (dialog != null && !dialog.isDismissed()) {
                return entry
            } else {
                iter.remove()
            }
        }
        return null
    }

    // Orders requests by descending "prior" value.
    class PriorComparator<T> : Comparator<T> {
        /**
         * A missing args bundle or "prior" key counts as 0; comparing right before left gives
         * descending order, and both casts need T to be DialogRequest.
         */
        override fun compare(left: T?, right: T?): Int {
            val rightPrior = (right as DialogRequest).args()?.getInt("prior", 0) ?: 0
            val leftPrior = (left as DialogRequest).args()?.getInt("prior", 0) ?: 0
            return compareValues(rightPrior, leftPrior)
        }
    }
}
