/*
 * Adds lifecycle helpers. attach runs optional callbacks per lifecycle event, alwaysLifecycle
 * hands out a ForegroundLifecycleOwner cached on a view tag, and register ties a
 * BroadcastReceiver's registration to a lifecycle through attach. Observers added here are never
 * removed, so they last as long as the lifecycle holding them.
 */
package com.netease.cloudmusic.utils

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.commonui.BrowserViewIds

fun LifecycleOwner.attach(
    onCreate: (() -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onResume: (() -> Unit)? = null,
    onPause: (() -> Unit)? = null,
    onStop: (() -> Unit)? = null,
    onDestroy: (() -> Unit)? = null
) {
    if (onCreate == null && onStart == null && onResume == null && onPause == null && onStop == null && onDestroy == null) {
        return
    }
    // An observer added to an owner that is already resumed gets ON_CREATE, ON_START and ON_RESUME
    // replayed in that order, so those callbacks run at once.
    this.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_CREATE -> onCreate?.invoke()
                Lifecycle.Event.ON_START -> onStart?.invoke()
                Lifecycle.Event.ON_RESUME -> onResume?.invoke()
                Lifecycle.Event.ON_PAUSE -> onPause?.invoke()
                Lifecycle.Event.ON_STOP -> onStop?.invoke()
                Lifecycle.Event.ON_DESTROY -> onDestroy?.invoke()
                else -> {}
            }
        }

    })
}

/**
 * 获取该 Fragment 对应的 ForegroundLifecycleOwner。
 * 有 View 时缓存在 View 的 tag 上以便复用，没有 View 时每次新建。
 */
val Fragment.alwaysLifecycle: LifecycleOwner
    get() {
        // Each new view of the fragment gets its own new owner, yet that owner follows the
        // fragment's lifecycle, not the view's.
        val view = this.view ?: return ForegroundLifecycleOwner(this)
        return (view.getTag(BrowserViewIds.lifecycleOwnerTag) as? ForegroundLifecycleOwner)
            ?: ForegroundLifecycleOwner(this).also { view.setTag(BrowserViewIds.lifecycleOwnerTag, it) }
    }

val FragmentActivity.alwaysLifecycle: LifecycleOwner
    get() {
        // The cached owner sits on the activity's content view, so repeated calls on one activity
        // return the same instance while that view exists.
        val view: View = findViewById(android.R.id.content) ?: return ForegroundLifecycleOwner(this)
        return (view.getTag(BrowserViewIds.lifecycleOwnerTag) as? ForegroundLifecycleOwner)
            ?: ForegroundLifecycleOwner(this).also { view.setTag(BrowserViewIds.lifecycleOwnerTag, it) }
    }


/**
 * Because attach replays ON_CREATE, a call made after creation still registers at once. The
 * receiver is registered on the activity whatever owner is passed.
 */
fun BroadcastReceiver.register(activity: FragmentActivity?, filter: IntentFilter, owner: LifecycleOwner? = activity) {
    if (activity == null) {
        return
    }
    // Registration follows the owner's (by default the activity's) create/destroy; runCatching
    // hides a failed register or a second unregister.
    (owner ?: activity).attach(
        onCreate = {
            runCatching { activity.registerReceiver(this@register, filter) }
        },
        onDestroy = {
            runCatching { activity.unregisterReceiver(this@register) }
        }
    )
}
