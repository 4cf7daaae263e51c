/*
 * Adapts a LauncherHost to the launcher fragment by forwarding each loading, permission and
 * privacy hook to it, and empties its cache whenever the fragment's view is destroyed.
 */
package com.netease.cloudmusic.common.framework2.loading

class CommonLauncherDelegator() : CommonLauncherFragmentBase() {

    /**
     * Null after the no-argument constructor; every override then returns null, reports privacy as
     * not required, or does nothing.
     */
    private var delegate: LauncherHost? = null
    private var cache: HashMap<Any, Any>? = null

    constructor(handler: LauncherHost) : this() {
        this.delegate = handler
    }

    override fun createLoadingView(): LoadingView? {
        return delegate?.createLoadingView()
    }

    override fun createPageDelegate(): LoadingViewBase? {
        return delegate?.createPageDelegate()
    }

    override fun getPermissions(): MutableList<String>? {
        return delegate?.getPermissions()
    }

    override fun onPermissionRequired() {
        delegate?.onPermissionRequired()
    }

    override fun isPrivacyRequired(): Boolean {
        return delegate?.isPrivacyRequired() ?: false
    }

    override fun onPrivacyAccepted() {
        delegate?.onPrivacyAccepted()
    }

    override fun onLoadFinished() {
        delegate?.onLoadFinished()
    }

    override fun prepareLoading() {
        delegate?.prepareLoading()
    }

    fun clearCache(){
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown, so the cache is emptied on every view destruction.
        clearCache()
    }
}
