/*
 * Looks up the Android objects behind a JS bridge dispatcher: its activity, its fragment, a usable
 * Context, and host objects that implement given interfaces. dispatch must be assigned before any
 * method is called, otherwise the lateinit read throws.
 */
package app.hybrid.host

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.live.hybrid.ui.PageQueryPolicy
import com.netease.cloudmusic.live.hybrid.ui.TitleBarController
import com.netease.cloudmusic.live.hybrid.ui.TopButtonListener

open class HybridHostResolver {

    lateinit var dispatch: JsBridgeDispatcher

    fun getActivity(): FragmentActivity? {
        return dispatch.activity as? FragmentActivity
    }

    fun getFragment(): Fragment? = dispatch.fragment

    fun getContext(): Context {
        // Falls back from the fragment's context, which can be null, to the activity and then the
        // application context.
        return getFragment()?.context ?: getActivity() ?: AppContext.getInstance()
    }

    fun getNavigatorHost(): PageQueryPolicy? {
        // The first match wins, in the order activity, fragment, parent fragment, then the
        // dispatcher itself.
        return (getActivity() as? PageQueryPolicy)
            ?: (getFragment() as? PageQueryPolicy)
            ?: (getFragment()?.parentFragment as? PageQueryPolicy)
            ?: (dispatch as? PageQueryPolicy)
    }

    fun getImHost(): TopButtonListener? {
        return (getActivity() as? TopButtonListener)
            ?: (getFragment() as? TopButtonListener)
            ?: (getFragment()?.parentFragment as? TopButtonListener)
            ?: (dispatch as? TopButtonListener)
    }

    fun getPopupHost(): TitleBarController? {
        // Unlike the two lookups above, this one does not try the dispatcher.
        return (getActivity() as? TitleBarController)
            ?: (getFragment() as? TitleBarController)
            ?: (getFragment()?.parentFragment as? TitleBarController)
    }
}
