package app.hybrid.host

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.live.hybrid.webview.face.IIMHost
import com.netease.cloudmusic.live.hybrid.webview.face.INavigatorHost
import com.netease.cloudmusic.live.hybrid.webview.face.IPopupHost

open class HybridHostResolver {

    lateinit var dispatch: JsBridgeDispatcher

    fun getActivity(): FragmentActivity? {
        return dispatch.activity as? FragmentActivity
    }

    fun getFragment(): Fragment? = dispatch.fragment

    fun getContext(): Context {
        // Falls back from fragment context to activity to application, so this never returns null.
        return getFragment()?.context ?: getActivity() ?: AppContext.getInstance()
    }

    /**
     * Lookup order is activity, fragment, parent fragment, then the dispatcher itself; the first
     * match wins.
     */
    fun getNavigatorHost(): INavigatorHost? {
        return (getActivity() as? INavigatorHost)
            ?: (getFragment() as? INavigatorHost)
            ?: (getFragment()?.parentFragment as? INavigatorHost)
            ?: (dispatch as? INavigatorHost)
    }

    fun getImHost(): IIMHost? {
        return (getActivity() as? IIMHost)
            ?: (getFragment() as? IIMHost)
            ?: (getFragment()?.parentFragment as? IIMHost)
            ?: (dispatch as? IIMHost)
    }

    /**
     * Unlike the other hosts, the dispatcher is not tried as a popup host.
     */
    fun getPopupHost(): IPopupHost? {
        return (getActivity() as? IPopupHost)
            ?: (getFragment() as? IPopupHost)
            ?: (getFragment()?.parentFragment as? IPopupHost)
    }
}
