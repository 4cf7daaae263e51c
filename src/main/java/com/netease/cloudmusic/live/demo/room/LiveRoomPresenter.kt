/*
 * Connects a live-room overlay to its room view models and reacts to room state. Construction
 * builds the room component from the fragment and binding, then installs a view-model binder. Next
 * it observes the room detail view model. A mute flag finishes the activity. A preview state
 * routes any stored operation once and may show the first-time sliding guide. A successful detail
 * load reports an impression. setTargetView later gives the pager's recycler view to the paged
 * layout.
 */
package com.netease.cloudmusic.live.demo.room

import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.bottom.DialogLauncher
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding
import com.netease.cloudmusic.live.demo.end.RoomEndViewModel
import com.netease.cloudmusic.live.demo.enter.guide.FirstSlidingGuideDialog
import com.netease.cloudmusic.live.demo.enter.vm.EnterViewModel
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.widget.ScrollTargetHost
import com.netease.cloudmusic.utils.alwaysLifecycle
import com.netease.cloudmusic.report.impress.ImpressManager
import com.netease.lookabroad.appcommon.preference.AppSettingsPreference
import com.netease.lookabroad.appcommon.router.KRouter
import com.sankuai.waimai.router.core.UriRequest
import android.view.View

class LiveRoomPresenter(frag: LiveFragment, private val binding: LiveRoomOverlayBinding): ScrollTargetHost {
    /**
     * The outer room component is built on a fragment-level component whose module receives the
     * fragment and binding; get() yields the holder.
     */
    private val dataHolder = DaggerRoomComponent.builder()
        .host(
            RoomFragmentComponent.builder()
                .module(HostBinding(frag, binding))
                .build()
        )
        .build()
        .get()
    private val roomDataHolder = RoomDetailViewModel.fromFragment(frag)

    /**
     * This is a persisted setting that defaults to true. It is written false right after the guide
     * is shown, so later previews skip it.
     */
    private var slidingGuide by  AppSettingsPreference.createDelegate("slidingGuide", true)

    init {
        // The binder is made for the activity with the fragment's alwaysLifecycle. Its
        // provideViewModel override takes the online, room-end and enter view models from the
        // fragment's own factories. Any other class falls back to the base lookup.
        object: RoomViewModelBinder(frag.requireActivity(), frag.alwaysLifecycle) {
            @Suppress("UNCHECKED_CAST")
            override fun <T> provideViewModel(modelClass: Class<T>): T {
                return when(modelClass) {
                    OnlineViewModel::class.java -> OnlineViewModel.obtainFrom(frag) as T
                    RoomEndViewModel::class.java -> RoomEndViewModel.obtain(frag) as T
                    EnterViewModel::class.java -> EnterViewModel.obtain(frag) as T
                    else -> {
                        super.provideViewModel(modelClass)
                    }
                }
            }
        }

        with(roomDataHolder) {
            // Any emission of the mute flag closes the hosting activity. The safe call does
            // nothing when the fragment is no longer attached.
            muteFlag.observeWithNoStick(frag.viewLifecycleOwner) { frag.activity?.finish() }
            pendingState.observe(frag.viewLifecycleOwner) { state ->
                if (state != null && state.isPreview) {
                    val enterRequest = state.enterRequest
                    //需要抛出来的逻辑可以在这里统一操作
                    if (enterRequest != null && enterRequest.operation.isNotEmpty() || !enterRequest?.operation.isNullOrBlank()) {
                        enterRequest?.let {
                            val request = UriRequest(frag.requireContext(), it.operation)
                            KRouter.route(request)
                            // The operation is cleared after routing, so a later emission of the
                            // same state object does not route it a second time.
                            it.operation = ""
                        }

                    }

                    if ( slidingGuide ) {
                        // The guide is shown only when isAnchor is explicitly false. A null
                        // request or a null flag skips it and leaves the setting unchanged.
                        if (state.enterRequest?.isAnchor == false) {
                            DialogLauncher.launch(frag.requireActivity(), FirstSlidingGuideDialog::class.java)
                            slidingGuide = false
                        }
                    }
                }
            }

            // This observes with the fragment itself as owner, not its view lifecycle. The
            // fragment's root view is reported only for successful results.
            detailRepository.mediator.observe(frag) {
                if (it.isSuccess) {
                    ImpressManager.getInstance().reportView(frag.view as View, it.data)
                }
            }
        }

    }

    override fun setTargetView(recyclerView: RecyclerView) {
        // The inner view id is set on the paged layout before the recycler view is handed over as
        // the scroll target.
        binding.pagedLayout.setInnerViewId(IdRes2.pagedInnerView)
        binding.pagedLayout.setTargetView(recyclerView)
    }

}
