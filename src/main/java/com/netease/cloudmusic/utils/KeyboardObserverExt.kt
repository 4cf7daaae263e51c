package com.netease.cloudmusic.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Runs attach now and detach when the fragment's view (or, without a view, the fragment) is
 * destroyed, so a keyboard listener lives as long as the view it serves.
 */
fun Fragment.attachKeyboardObserver(attach: () -> Unit, detach: () -> Unit) {
    val owner = if (view != null) viewLifecycleOwner else this
    attach()
    owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            detach()
        }
    })
}
