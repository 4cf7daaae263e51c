/*
 * Finds the innermost fragment whose view tree holds a given view and picks a lifecycle owner for
 * that view. getLifecycleOwner asks getMyFragment, which takes the fragment manager from the
 * context and passes each top-level fragment to findFragmentForView. findFragmentForView searches
 * child fragments before checking the fragment's own view with containsView. With no fragment
 * found, the lifecycle owner is the unwrapped context instead. Each match is logged through
 * Logger2.
 */
package com.netease.cloudmusic.common.fragment

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper as AppCompatContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.log.Logger2

/**
 * Depth-first search: a child fragment whose view holds the target wins over its parent, so the
 * innermost owning fragment is returned. A fragment a transaction has added but not yet attached
 * (the pager adds its pages in one transaction) has no child manager and is passed over.
 */
private fun findFragmentForView(fragment: Fragment, view: View): Fragment? {
    if (fragment.isAdded && fragment.childFragmentManager.fragments.size > 0) {
        fragment.childFragmentManager.fragments.forEach { childFragment ->
            findFragmentForView(childFragment, view)?.let {
                Logger2.log("Get_RealFragment2:  ${childFragment.javaClass.simpleName}, view: ${view.javaClass.simpleName}")
                return it
            }
        }
    }
    // A fragment with no view yet gives null here, and containsView returns false for null.
    if (containsView(fragment.view, view)) {
        Logger2.log("Get_RealFragment1:  ${fragment.javaClass.simpleName}, view: ${view.javaClass.simpleName}")
        return fragment
    }
    return null
}

/**
 * Searches the view tree depth first and compares with ==, stopping at the first match; a leaf
 * that is not the target returns false.
 */
private fun containsView(view: View?, target: View): Boolean {
    if (view == target) {
        Logger2.log("Get_InViewGroup1:  ${view?.javaClass?.simpleName}, rv: ${target.javaClass.simpleName}")
        return true
    }
    if (view is ViewGroup) {
        (0 until view.childCount).forEach {
            val child = view.getChildAt(it)
            containsView(child, target).let { result ->
                if (result) {
                    Logger2.log("Get_InViewGroup2: ${view.javaClass.simpleName}, rv: ${target.javaClass.simpleName}")
                    return result
                }
            }

        }
    }
    return false
}

fun View.getLifecycleOwner(context: Context): LifecycleOwner {
    // Precondition for the fallback: the context must unwrap to a LifecycleOwner, or the cast
    // throws.
    val result = getMyFragment(context)?.viewLifecycleOwner ?: (unwrapContext(context) as LifecycleOwner).also {
        Logger2.log("getMyLifecycleOwner: ${it.javaClass.simpleName} for :${this.javaClass.simpleName}")
    }
    return result
}

fun View.getMyFragment(context: Context): Fragment? {
    // Only a FragmentActivity, or a platform ContextThemeWrapper directly over one, yields a
    // manager; any other context gives null.
    val fm = when (context) {
        is FragmentActivity -> context.supportFragmentManager
        is ContextThemeWrapper -> {
            when (val baseContext = context.baseContext) {
                is FragmentActivity -> baseContext.supportFragmentManager
                else -> return null
            }
        }
        else -> return null
    }
    var result: Fragment? = null
    // Fragments are tried in the manager's list order, and the first that holds the view wins.
    for (topFragment in fm.fragments) {
        result = findFragmentForView(topFragment, this)
        if (result != null) {
            Logger2.log("Get_ParentFragment: ${topFragment.javaClass.simpleName}, rv: ${this.javaClass.simpleName}")
            break
        }
    }
    Logger2.log("getMyFragment: ${result?.javaClass?.simpleName} for :${this.javaClass.simpleName}")
    return result
}

/**
 * Unwraps both kinds of ContextThemeWrapper recursively until it reaches an Activity, Service or
 * Application; for example, a wrapper around a wrapper around an activity yields the activity, and
 * any other context is returned as it is.
 */
private fun unwrapContext(context: Context?): Context? {
    var result = context
    when (context) {
        is Activity, is Service, is Application -> return result
        is ContextThemeWrapper -> result = unwrapContext(context.baseContext)
        is AppCompatContextThemeWrapper -> result = unwrapContext(context.baseContext)
    }
    return result
}
