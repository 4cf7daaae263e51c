/*
 * Tracks whether a fragment is really visible to the user and reports page views when that
 * changes. Lifecycle callbacks, setUserVisibleHint, onHiddenChanged and setEnabled all feed
 * updateVisible. It combines the resume state, the hidden and hint flags, the parent
 * CommonFragment's cached visibility, a covering sibling and the enabled flag, and fires
 * onVisibilityChanged only when the result differs from the cache. onAttach hides top-level
 * sibling CommonFragments that share the same parent host and remembers the last one it hid;
 * onDetach restores that sibling and its direct children. Each change drives the BI view observer,
 * the impression tracker and start/end "view" events sent through the "statistic" dispatcher,
 * carrying the page id, client IPs and subclass extras.
 */
package com.netease.cloudmusic.common.framework2.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.netease.cloudmusic.bilog.BIViewLogObserver
import com.netease.cloudmusic.bilog.BiLog
import com.netease.cloudmusic.bilog.BiSessionInfo
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.framework2.utils.PagingHelper
import com.netease.cloudmusic.datareport.inject.fragment.ReportAndroidXFragment
import com.netease.cloudmusic.datareport.provider.DataReportProvider
import com.netease.cloudmusic.report.impress.ImpressManager
import com.netease.cloudmusic.log.auto.impress.external.IImpressActivity
import com.netease.cloudmusic.impress.view.ImpressTracker
import com.netease.cloudmusic.log.auto.page.PageNameProvider
import com.netease.cloudmusic.service.callback.Dispatcher
import com.netease.cloudmusic.utils.AppUtils
import java.lang.ref.WeakReference
import com.netease.cloudmusic.log.Logger2

open class CommonFragment : ReportAndroidXFragment(0), PageNameProvider, DataReportProvider {

    /**
     * 自定义页面id，重写后将只使用该自定义id
     */
    open fun getCustomPageId(): String? = null

    /**
     * 是否立即上报
     */
    protected open fun shouldRecordViewLog(): Boolean = true

    /**
     * 返回 true 时不创建 BIViewLogObserver
     */
    protected open fun shouldSkipBiObserver(): Boolean = false

    /**
     * False after onStart and true after onStop.
     */
    @JvmField
    protected var stopped = false
    /**
     * Written only by updateResumed before it recomputes visibility. updateVisible reads it as the
     * resume condition and, when the parent host is not a CommonFragment, also as the parent's
     * visibility.
     */
    @JvmField
    protected var resumed = false
    /**
     * nanoTime stamp set by reportViewStart; buildViewEndParams subtracts it to get the elapsed
     * whole seconds.
     */
    @JvmField
    protected var startTime: Long = 0

    /**
     * 可见性变化回调，只有状态不一致的时候才会回调。
     */
    @CallSuper
    open fun onVisibilityChanged(visible: Boolean, fromWhere: Int) {
        // Called only from updateVisible, after the private visible cache already holds the new
        // value. The impression tracker is toggled first, then the BI observer and the view event,
        // all in the same direction.
        impressHelper?.setShow(visible)
        if (AppUtils.isDebuggable()) {
            logDebug("\n,\nFragment: ${this.javaClass.simpleName}" +
                "\n, onVisibilityChanged:$visible")
        }
        // updateVisible calls here only on a real change, so start events (which stamp startTime)
        // and end events alternate.
        if (visible) {
            getBiViewObserver()?.onResume()
            reportViewStart()
        } else {
            getBiViewObserver()?.onPause()
            reportViewEnd()
        }
    }

    /**
     * visible状态缓存。
     */
    private var visible: Boolean = false
    /**
     * 父Fragment，没有时为Activity
     **/
    private var parentHost: Any? = null

    /**
     * onAttach时因当前Fragment而变为不可见的兄弟Fragment
     */
    private var attachedFragment: WeakReference<Fragment>? = null

    /**
     * 遮挡当前Fragment的兄弟Fragment
     */
    private var coveringFragment: WeakReference<Fragment>? = null

    /**
     * True while the sibling that last hid this fragment is still added. Because of the weak
     * reference, a collected sibling no longer counts as covering. This feeds the default branch
     * of the user-visibility check.
     */
    private fun isCoveredBySibling(): Boolean = coveringFragment?.get()?.isAdded == true

    /**
     * Subclasses returning true skip the sibling pass in onAttach. Through shouldIgnoreAttachCheck
     * they are also never hidden by an attaching sibling.
     */
    protected open fun isFragmentPartInActivity(): Boolean = false

    private fun getAttachedFragment(): Fragment? {
        return attachedFragment?.get()
    }

    /**
     * Walks up through each View parent and returns true as soon as a class name contains the
     * ViewPager2 widget name. It returns false at a null view or at a parent that is not a View.
     */
    private fun isInViewPager(view: View?): Boolean {
        if (view == null) {
            return false
        }
        val viewClass = view.javaClass
        val fullClassName: String = viewClass.name
        val findViewPager2 = fullClassName.contains("androidx.viewpager2.widget.ViewPager2")
        if (findViewPager2) {
            if (AppUtils.isDebuggable()) {
                logDebug("This Fragment: ${this.javaClass.simpleName} In ViewPage2")
            }
            return true
        } else {
            val parent = view.parent
            return if (parent is View) {
                isInViewPager(parent)
            } else {
                false
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // If the fragment is disabled at attach, parentHost stays null. Later updateVisible calls
        // then see parentVisible false, even after setEnabled(true).
        if (!enabled) {
            return
        }
        // This is the parent fragment for nested fragments, otherwise the activity. Siblings are
        // matched by this exact reference in both onAttach and onDetach.
        parentHost = parentFragment ?: activity
        if (isFragmentPartInActivity()) {
            if (AppUtils.isDebuggable()) {
                logDebug("Fragment is FragmentPartInActivity onAttach:${this.javaClass.simpleName}")
            }
            return
        }

        // Only the activity's top-level fragment list is scanned, and a candidate must share this
        // parentHost. A nested fragment, whose host is its parent fragment, therefore matches none
        // of them.
        activity?.let {
            val fragmentManager: FragmentManager = it.supportFragmentManager
            val fragmentList: MutableList<Fragment> = fragmentManager.fragments
            for (f in fragmentList) {
                val curFragment = f as? CommonFragment

                //同一父容器下的兄弟Fragment因当前Fragment attach而变为不可见
                if (curFragment == null
                    || curFragment.shouldIgnoreAttachCheck()
                    || parentHost == null
                    || parentHost !== curFragment.parentHost) {
                    if (AppUtils.isDebuggable()) {
                        logDebug("Fragment is ignoreCheckVisibilityWhenFragmentBeAttached: ${curFragment?.javaClass?.simpleName ?: " null"}")
                    }
                    continue
                }
                // Worked case: sibling B is resumed and visible when A attaches.
                // B.updateVisible(false, FROM_BE_ATTACHED, A) records A as B's covering fragment,
                // computes false and returns B because its state changed. A sibling that was
                // already invisible returns null and is skipped.
                var childAttachFragment = curFragment.updateVisible(false, FROM_BE_ATTACHED, this)
                if (childAttachFragment != null && childAttachFragment.isAdded) {
                    // Overwritten for each sibling that changed. When several were visible, only
                    // the last one is remembered and later restored by onDetach.
                    attachedFragment = WeakReference(childAttachFragment)
                    var attachedFragment = getAttachedFragment()
                    if (attachedFragment != null) {
                        //拿到attachedFragment的子Fragment，同样更新为不可见
                        var childFragmentTransaction = attachedFragment.childFragmentManager
                        var fragmentChilds: MutableList<Fragment> = childFragmentTransaction.fragments
                        // Direct children of the hidden sibling are switched off as well; deeper
                        // descendants are not visited here.
                        for (childFragment in fragmentChilds) {
                            var childCommonFragment = childFragment as? CommonFragment
                            if (childCommonFragment != null) {
                                if (AppUtils.isDebuggable()) {
                                    logDebug("Fragment FROM_BE_ATTACHED,\n curFragment  : ${attachedFragment.javaClass.simpleName},\n childFragment  : ${childCommonFragment.javaClass.simpleName},\n ParentFragment  : ${curFragment.javaClass.simpleName},\n mAttachedByMeFragment :${attachedFragment.javaClass.simpleName}")
                                }
                                childCommonFragment.updateVisible(false, FROM_BE_ATTACHED, this)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()

        //当前Fragment detach后，恢复被它遮挡的兄弟Fragment的可见性
        activity?.let {
            // Unlike onAttach, this pass runs even when the fragment is disabled or part of the
            // activity. It restores only the sibling recorded in attachedFragment, and only if
            // that sibling still shares parentHost and its activity is not finishing.
            val fragmentManager: FragmentManager = it.supportFragmentManager
            val fragmentList: MutableList<Fragment> = fragmentManager.fragments
            for (f in fragmentList) {
                val curFragment = f as? CommonFragment
                //当前fragment 和被 detach(在fragmentTransaction 中detach)的 fragment 是兄弟关系
                if (curFragment != null
                    && (curFragment as Any) !== it
                    && !curFragment.isActivityFinishing()
                    && curFragment === getAttachedFragment()
                    && parentHost != null
                    && parentHost === curFragment.parentHost) {
                    if (AppUtils.isDebuggable()) {
                        logDebug("Fragment is FragmentPartInActivity onDetach: ${curFragment.javaClass.simpleName}\nmParentHost:${parentHost}\n f.mParentHost${parentHost}")
                    }
                    // The sibling is restored before its children, so each child's parentVisible,
                    // read from the sibling's cache, already reflects the change. FROM_BE_DETACHED
                    // also clears the sibling's coveringFragment, so it turns visible if it is
                    // resumed, not hidden and has the user-visible hint.
                    curFragment.updateVisible(true, FROM_BE_DETACHED, this)
                    //拿到curFragment的子Fragment，同样恢复可见性
                    curFragment.childFragmentManager.fragments.forEach { childFragment ->
                        val childCommonFragment = childFragment as? CommonFragment
                        if (childCommonFragment != null) {
                            if (AppUtils.isDebuggable()) {
                                logDebug("Fragment is childFragment FROM_BE_DETACHED : ${childCommonFragment.javaClass.simpleName}")
                            }
                            childCommonFragment.updateVisible(true, FROM_BE_DETACHED, this)
                        }
                    }
                    // At most one sibling is restored per detach.
                    break
                }
            }
        }
        // Cleared so a detached fragment no longer matches any sibling's parentHost, and its own
        // parentVisible becomes false.
        parentHost = null
    }

    //可见性判断: FROM_USER_HINT ResumeOrPause  FROM_BE_ATTACHED FROM_BE_DETACHED FROM_HIDDEN
    fun updateVisible(expected: Boolean, fromWhere: Int, triggerFragment: Fragment?): Fragment? {
        // Exits early when the requested state equals the cache. expected is only a hint: the
        // stored value comes from currentVisible below and may differ from it.
        if (expected == visible) { //条件取决于当前的状态 和 外部状态相同
            return null
        }

        // Read once here. updateResumed writes resumed before calling, so a resume sees true.
        val fragmentResumeOrPause = resumed

        //当前Fragment和triggerFragment的tag都以"f"开头，且当前Fragment位于ViewPager2中时不处理
        val tag = this.tag
        val triggerFragmentTag = triggerFragment?.tag
        // When both tags start with "f" and this fragment's view sits inside a ViewPager2, the
        // attach is ignored entirely. coveringFragment and visibility stay as they were.
        if (fromWhere == FROM_BE_ATTACHED
            && triggerFragment != null
            && tag != null
            && tag.startsWith("f")
            && triggerFragmentTag != null
            && triggerFragmentTag.startsWith("f")) {
            if (isInViewPager(this.view)) {
                if (AppUtils.isDebuggable()) {
                    logDebug("\n" +
                        ", this tag:" + tag +
                        "\n" +
                        ", triggerFragmentTag: " + triggerFragmentTag +
                        "\n" +
                        ", getView: " + this.view)
                }
                return null
            }
        }

        // Only an attach names a covering fragment and a detach clears it. Every other source
        // keeps what an earlier attach recorded, so later resume or hint updates stay hidden
        // through isCoveredBySibling.
        val mAttachOnMeFragment = if (fromWhere == FROM_BE_ATTACHED) triggerFragment else null
        if (mAttachOnMeFragment != null) {
            coveringFragment = WeakReference(mAttachOnMeFragment)
        } else if (fromWhere == FROM_BE_DETACHED) {
            coveringFragment = null
        }

        if (AppUtils.isDebuggable()) {
            logDebug("\n" +
                "mAttachOnMeFragment: ${if (mAttachOnMeFragment != null) this.javaClass.simpleName else "null"}" +
                "\n " +
                ",this :${this.javaClass.simpleName}" +
                "\n" +
                ", fromWhere: ${describeFromWhere(fromWhere)}")
        }

        if (expected
            && fromWhere == ResumeOrPause
            && mAttachOnMeFragment != null) {
            if (AppUtils.isDebuggable()) {
                logDebug("\n" +
                    ", Fragment: ${this.javaClass.simpleName}" +
                    "\n" +
                    ", no need check expected:$expected" +
                    "\n" +
                    ", fromWhere: ${describeFromWhere(fromWhere)}" +
                    "\n" +
                    ", triggerFragment: $triggerFragment" +
                    "\n" +
                    ", mAttachByMeFragment: ${getAttachedFragment()}" +
                    "\n" +
                    ", mAttachOnMeFragment: $mAttachOnMeFragment")
            }
            return null
        }


        //用户可见性
        val userVisibleHintOrResumeOrHidden = when (fromWhere) {
            // An attach forces this term to false. FROM_HIDDEN checks only isHidden and ignores
            // the hint and any covering sibling. All other sources require the hint, not hidden,
            // and no live covering sibling.
            FROM_BE_ATTACHED -> false
            FROM_HIDDEN -> !this.isHidden
            else -> getUserVisibleHint() && !this.isHidden && !isCoveredBySibling()
        }

        //父容器的可见性
        val parentVisible = when (parentHost) {
            is CommonFragment -> (parentHost as CommonFragment).visible
            // For a CommonFragment parent this is the parent's cached flag. With no host (not
            // attached, detached, or disabled at attach) it is false. For the activity or a plain
            // Fragment parent it is the fragment's own resume state, which the next condition
            // repeats.
            null -> false
            else -> fragmentResumeOrPause
        }
        //可见性判断(ResumeOrPause): 上层onVisible和自己的Resume状态，且自己是显示的
        val currentVisible = parentVisible
            && fragmentResumeOrPause
            && userVisibleHintOrResumeOrHidden
            && enabled

        if (AppUtils.isDebuggable()) {
            logDebug("\n" +
                ",\n" +
                "Fragment: ${this.javaClass.simpleName}" +
                "\n" +
                ", expected:$expected" +
                "\n" +
                ", fromWhere: ${describeFromWhere(fromWhere)}" +
                "\n" +
                ", parentVisible: $parentVisible" +
                "\n" +
                ", triggerFragment: $triggerFragment" +
                "\n" +
                ", attachOnMe: $mAttachOnMeFragment" +
                "\n" +
                ", attachByMe: ${getAttachedFragment()}" +
                "\n" +
                ", mParentHost: ${this.parentHost}" +
                "\n" +
                ", fragmentResumeOrPause: ${describeResumeState(fragmentResumeOrPause)}" +
                "\n" +
                ", visible: $currentVisible")
        }
        // Example: resumed, hint true, not hidden, enabled, host is the activity. All terms hold,
        // so currentVisible is true; if the cache was false it flips, onVisibilityChanged(true,
        // fromWhere) runs, and this fragment is returned so onAttach can tell which sibling
        // changed.
        if (currentVisible != visible) {
            visible = currentVisible
            onVisibilityChanged(currentVisible, fromWhere)
            return this
        }

        return null
    }

    private fun describeResumeState(fragmentResumeOrPause: Boolean): String {
        return if (fragmentResumeOrPause) "Resume" else "Pause"
    }

    /**
     * Used only for debug logs; unknown codes print as "default".
     */
    private fun describeFromWhere(fromWhere: Int): String {
        return when (fromWhere) {
            FROM_USER_HINT -> "FROM_USER_HINT"
            ResumeOrPause -> "FROM_ACTIVITY_RESUME_PAUSE"
            FROM_BE_DETACHED -> "FROM_BE_DETACHED"
            FROM_BE_ATTACHED -> "FROM_BE_ATTACHED"
            FROM_HIDDEN -> "FROM_HIDDEN"
            else -> "default"
        }
    }

    /**
     * resumed is stored first because updateVisible reads it; expected mirrors the new resume
     * state.
     */
    protected open fun updateResumed(resumed: Boolean) {
        this.resumed = resumed
        updateVisible(resumed, ResumeOrPause, null)
    }

    private var enabled: Boolean = true
    /**
     * The flag is stored before recomputing because currentVisible requires enabled.
     * FROM_USER_HINT takes the default branch, so the hint, hidden and covering checks also apply.
     */
    fun setEnabled(value: Boolean) {
        enabled = value;
        updateVisible(value, FROM_USER_HINT, null)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // May run before attach or before resume; parentVisible or the resume term is then false
        // and nothing is reported.
        updateVisible(isVisibleToUser, FROM_USER_HINT, null)
    }


    override fun onStart() {
        super.onStart()
        stopped = false
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    /**
     * Pausing drops the resume term, so a visible fragment sends its view end here.
     */
    override fun onPause() {
        super.onPause()
        updateResumed(false)
    }

    /**
     * A resume shows the fragment only if the parent, hint, hidden, covering and enabled checks
     * also pass.
     */
    override fun onResume() {
        super.onResume()
        updateResumed(true)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // FROM_HIDDEN ignores the hint and any covering sibling. Showing a resumed fragment under
        // a visible parent therefore makes it visible even if a sibling attached over it earlier.
        updateVisible(!hidden, FROM_HIDDEN, null)
    }

    //可见性判断主条件
    companion object {

        /**
         * Values passed as fromWhere to updateVisible. FROM_USER_HINT and ResumeOrPause both take
         * the default branch of the user-visibility check.
         */
        const val  FROM_USER_HINT: Int = 0//FROM_USER_HINT
        const val  ResumeOrPause: Int = 1//FROM_ACTIVITY_RESUME_PAUSE
        const val  FROM_BE_DETACHED: Int = 2//FROM_BE_DETACHED
        const val  FROM_BE_ATTACHED: Int = 3//FROM_BE_ATTACHED
        const val  FROM_HIDDEN: Int = 4//FROM_HIDDEN
    }

    /**
     * 曝光
     */
    private fun attachHierarchyListener(rootView: View?) {
        // Recurses through every ViewGroup under the root so views added anywhere later reach
        // hierarchyListener; leaf views are skipped.
        if (rootView is ViewGroup) {
            rootView.setOnHierarchyChangeListener(hierarchyListener)
            for (child in rootView.children) {
                attachHierarchyListener(child)
            }
        }
    }

    /**
     * 曝光
     */
    private val hierarchyListener: ViewGroup.OnHierarchyChangeListener = object : ViewGroup.OnHierarchyChangeListener {
        // A new child first gets the listener on its own subtree, then is registered with the
        // tracker. The listener is installed only when onViewCreated created impressHelper.
        override fun onChildViewAdded(parent: View?, child: View?) {
            attachHierarchyListener(child)
            impressHelper?.registerView(child)
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
            // Only the removed view itself is unregistered; its descendants are not walked.
            impressHelper?.unregisterView(child)
        }
    }



    /**
     * Left uninitialized when shouldSkipBiObserver() returns true; read only through
     * getBiViewObserver, which checks isInitialized.
     */
    private lateinit var biViewObserver: BIViewLogObserver

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            // The tracker exists only when the activity implements IImpressActivity and execute()
            // returns true. Otherwise impressHelper stays null and the ?. calls elsewhere do
            // nothing.
            if (it is IImpressActivity && it.execute()) {
                impressHelper = ImpressTracker()
                impressHelper?.bindRootView(this@CommonFragment.view, this@CommonFragment.javaClass.simpleName)
                attachHierarchyListener(view)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val pageId = resolvePageId()
        // Uses the annotation-based id from getFragmentPageId, not getPageIdOrDefault, which
        // serves BI and data reporting. When that id is null, nothing is registered.
        if (pageId != null) {
            ImpressManager.getInstance().registerView(view, pageId).bindFragment(view, this)
        }
    }

    var impressHelper: ImpressTracker? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, so it exists before any resume can reach onVisibilityChanged. The
        // page id is fixed at this point, so getCustomPageId must already return its final value.
        // The observer calls fillBiParams with the builder and an end flag.
        if (!shouldSkipBiObserver()) {
            biViewObserver = BIViewLogObserver(true).apply {
                attachPage(this@CommonFragment, getPageIdOrDefault(), !shouldRecordViewLog()) { biViewBuilder: BiLog, isEnd: Boolean ->
                    fillBiParams(biViewBuilder, isEnd)
                }
            }
        }

    }

    protected open fun fillBiParams(biViewBuilder: BiLog, isEnd: Boolean) {
        val extraParams: Array<Any?>? = getExtraParams()
        // Replaces extraPairs with getExtraParams(), which is null unless a subclass supplies
        // extras.
        biViewBuilder.extraPairs = extraParams
    }

    /**
     * 扩展参数
     */
    protected open fun getExtraParams(): Array<Any?>? = null

    fun getBiViewObserver(): BIViewLogObserver? {
        // Null before onCreate or when the observer was skipped, which is why callers use ?..
        return if (::biViewObserver.isInitialized) biViewObserver else null
    }

    fun getPageIdOrDefault(): String {
        // Example: with no custom id, a class named HomeFragment reports "HomeFragment".
        return getCustomPageId() ?: getDefaultPageId()
    }

    protected open fun getDefaultPageId(): String = this::class.java.simpleName

    private fun logDebug(log: String) {
        Logger2.create("CommonFragment").debug(log)
    }

    /**
     * By default each call builds a new empty map.
     */
    override fun getStatisticParams() = createStatisticParams()

    protected open fun createStatisticParams(): Map<String, Any> = LinkedHashMap()

    override fun getReportPageId(): String {
        return getPageIdOrDefault()
    }

    fun resolvePageId(): String? {
        return getFragmentPageId()
    }

    open fun getFragmentPageId(): String? {
        return PagingHelper.getAnnotationPath(this)
    }

    protected open fun shouldIgnoreAttachCheck(): Boolean {
        // By default, fragments that skip the sibling pass in onAttach are also left alone by it.
        return isFragmentPartInActivity()
    }

    protected open fun reportViewStart() {
        // The dispatcher is looked up by name on every report. If no "statistic" service exists or
        // it is not a Dispatcher, nothing is sent, but startTime is still stamped.
        startTime = System.nanoTime()
        val statistic = ServiceLocator2.getServiceByName("statistic") as? Dispatcher
        statistic?.dispatch("view", *buildViewStartParams())
    }

    protected fun buildViewStartParams(): Array<Any?> {
        // A flat key/value list: is_subpage, id and type "start", then the optional client IPs,
        // then subclass extras, in that order.
        return arrayOf<Any?>(
                "is_subpage", "1",
                "id", getPageIdOrDefault(),
                "type", "start"
            ).appendClientIp().appendExtraParams()
    }

    protected open fun isActivityFinishing(): Boolean {
        // Having no activity counts as finishing, which stops onDetach from restoring a sibling.
        return activity?.isFinishing ?: true
    }

    protected open fun reportViewEnd() {
        val statistic = ServiceLocator2.getServiceByName("statistic") as? Dispatcher
        statistic?.dispatch("view", *buildViewEndParams())
    }

    protected fun buildViewEndParams(): Array<Any?> {
        // Elapsed nanoseconds are divided by 10^9 with integer division, so 2.7 s becomes 2 and
        // anything under a second becomes 0.
        return arrayOf<Any?>(
                "is_subpage", "1",
                "id", getPageIdOrDefault(),
                "type", "end",
                "time", (System.nanoTime() - startTime) / 1000000000
            ).appendClientIp().appendExtraParams()
    }

    private fun Array<Any?>.appendClientIp(): Array<Any?> {
        // Example: a base of 6 entries with both IPs present grows to 10, v4 pair first, then v6.
        // Missing or empty values add nothing, and with no logger session the array is returned
        // unchanged.
        val sessionInfo: BiSessionInfo? = BiLog.logger
        sessionInfo?.let {
            val params = it.extras
            val v4 = params["v4clientip"]
            val v6 = params["v6clientip"]
            var targetArray = this
            if (!v4.isNullOrEmpty()) {
                targetArray = arrayOf<Any?>(*targetArray, "v4clientip", v4)
            }
            if (!v6.isNullOrEmpty()) {
                targetArray = arrayOf<Any?>(*targetArray, "v6clientip", v6)
            }
            return targetArray
        }
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 在末尾追加扩展参数，没有扩展参数时原样返回
     */
    private fun Array<Any?>.appendExtraParams(): Array<Any?> {
        val extraParams = getExtraParams()
        if (extraParams != null && extraParams.isNotEmpty()) {
            // copyOf pads the array with nulls to the new size, then the extras overwrite the
            // tail. Example: 8 entries plus 2 extras gives 10, with the extras at indices 8 and 9.
            val array = this.copyOf(this.size + extraParams.size)
            System.arraycopy(extraParams, 0, array, this.size, extraParams.size)
            return array
        }
        return this
    }

}
