/*
 * Builds the viewer's end-of-live screen by lazily inflating ViewerEndBinding and binding its
 * header and toolbar to the host activity's EndRequest and the activity-scoped ViewerEndViewModel,
 * which the recycler also receives. Header and toolbar share one click listener that dispatches on
 * view id. An app bar offset listener turns collapse distance into a progress value fed to both
 * toolbar and header. The same EndRequest supplies the anchor userId for click logging and page
 * statistics.
 */
package com.netease.cloudmusic.live.demo.end.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import com.google.android.material.appbar.AppBarLayout
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.demo.ViewIds
import com.netease.cloudmusic.live.demo.databinding.ViewerEndBinding
import com.netease.cloudmusic.live.demo.end.vm.ViewerEndViewModel
import com.netease.cloudmusic.ui.button.CommonButton
import com.netease.cloudmusic.utils.ViewHelper
import com.netease.cloudmusic.utils.dipToPixelsFloat
import com.netease.lookabroad.appcommon.base.FragmentBase
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris

import kotlin.math.min

@BILogPage(path = "page_end_live")
class ViewerEndFragment : FragmentBase() {

    /**
     * Inflated without a parent on first access, which happens in createContentView, after the
     * fragment's context is attached.
     */
    private val binding: ViewerEndBinding by lazy {
        ViewerEndBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Scoped to the activity, so it is the same instance the activity filled through
     * updateRequest.
     */
    private val viewModel: ViewerEndViewModel by lazy {
        ViewerEndViewModel.obtain(requireActivity())
    }

    /**
     * One listener serves header and toolbar, and handleClick tells the targets apart by view id.
     */
    private val clickListener = View.OnClickListener {
        handleClick(this, it)
    }

    /**
     * Every path pairs ClickTracker.onClickStart with exactly one onClickEnd, including the early
     * returns of the follow branch.
     */
    private fun handleClick(fragment: ViewerEndFragment, view: View) {
        ClickTracker.onClickStart(view)
        when (view.id) {
            ViewIds.close -> {
                fragment.activity?.finish()
            }
            ViewIds.anchor_profile -> {
                val context = fragment.requireContext()
                KRouter.routeInternal(context, "mimolive://nml/live/userprofile?userId=${fragment.viewModel.anchorId}")
            }
            // A missing or finishing activity ends the click, and if routeToUri returns true for
            // local/home the follow status request is skipped; otherwise the view model requests
            // it.
            ViewIds.btn_follow -> {
                var activity = fragment.activity
                if (activity != null && activity.isFinishing()) {
                    activity = null
                }
                if (activity == null) {
                    ClickTracker.onClickEnd(view)
                    return
                }
                if (LiveRouter.routeToUri(activity, RouteUris.buildPathUri("local/home"))) {
                    ClickTracker.onClickEnd(view)
                    return
                }
                fragment.viewModel.requestFollowStatus()
            }
        }
        ClickTracker.onClickEnd(view)
    }

    private fun bindViews() {
        val b = binding
        // Null when the host isn't ViewerEndActivity or no extra was passed, and header and
        // toolbar then get a null profile and request.
        val endRequest = (activity as? ViewerEndActivity)?.endRequest
        val anchor = endRequest?.anchor
        b.setLifecycleOwner(viewLifecycleOwner)
        b.endHeader.apply {
            setClickHandler(clickListener)
            setLifecycleOwner(viewLifecycleOwner)
            setProfile(anchor)
            setRequest(endRequest)
            setViewModel(this@ViewerEndFragment.viewModel)
        }
        b.endToolbar.apply {
            setClickListener(clickListener)
            setLifecycleOwner(viewLifecycleOwner)
            setProfile(anchor)
        }
        b.recycler.bindViewModel(viewModel)
        b.appBar.addOnOffsetChangedListener(AppBarOffsetListener(b))
        // Logs the follow button nested in the header's follow_layout, tagged with the anchor's
        // userId.
        BiLog
            .bind(b.endHeader.root.findViewById<View>(ViewIds.follow_layout).findViewById<CommonButton>(ViewIds.btn_follow))
            .setElementId("btn_follow")
            .build()
            .resourceId(anchor?.userId)
            .resourceType("user")
            .extra("target_ext", endRequest?.anchor?.userId)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        mainBinding: ViewDataBinding?
    ): View {
        bindViews()
        return binding.root
    }

    class AppBarOffsetListener(private val binding: ViewerEndBinding) : AppBarLayout.OnOffsetChangedListener {

        private val topOffset = dipToPixelsFloat(44)
        private val bottomOffset = dipToPixelsFloat(98)

        /**
         * Visible app bar height minus 98dp and the status bar, divided by 44dp, is the header
         * share still shown, and progress is its complement. Example at density 1 with a 24px
         * status bar: a visible height of 130 gives (130-98-24)/44 ≈ 0.18, so progress ≈ 0.82, and
         * any visible height of 166 or more gives progress 0.
         */
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            val offsetHeight = appBarLayout.height - (-verticalOffset)
            val statusBarHeight = ViewHelper.getStatusBarHeight(appBarLayout.context)
            val progress = 1.0f - min(1.0f, (offsetHeight - bottomOffset - statusBarHeight) / topOffset)
            binding.endToolbar.apply {
                setRatio(progress)
            }
            binding.endHeader.setProgress(progress)
        }
    }

    /**
     * Both ids fall back to an empty string when the anchor is unknown.
     */
    override fun createStatisticParams(): MutableMap<String, Any> {
        val endRequest = (activity as? ViewerEndActivity)?.endRequest
        return mutableMapOf<String, Any>().apply {
            put("s_ctype", "user")
            put("s_cid", endRequest?.anchor?.userId ?: "")
            put("target_ext", endRequest?.anchor?.userId ?: "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewerEndBinder(requireActivity(),this)
    }

    override fun clearCache() {

    }
}
