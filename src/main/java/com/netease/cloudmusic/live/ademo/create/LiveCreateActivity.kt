/*
 * Screen where an anchor prepares a live stream: onCreate inflates CreateLiveBinding, binds it to
 * a CreateViewModel and attaches two click handlers that pass each tap, with this activity, to the
 * companion's onShareClick or onActionClick. Those handlers read and change state through vm
 * (share selection, checkboxes, chosen cover) or open other screens. The background picker is
 * launched with REQUEST_CODE_CREATE_LIVE, and its result returns through onActivityResult into
 * vm.applyBackground. Every click path calls ClickTracker.beforeClick first and afterClick before
 * returning, and onDestroy stops the two video views in the layout.
 */
package com.netease.cloudmusic.live.ademo.create

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.builder.BiLog
import com.netease.cloudmusic.bottom.DialogLauncher
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.live.ademo.create.ui.StartLiveAudioQualityFragment
import com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel
import com.netease.cloudmusic.live.demo.loading.TimeoutLoadingDialog
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem
import com.netease.cloudmusic.live.istartlive.meta.REQUEST_CODE_CREATE_LIVE
import com.netease.cloudmusic.live.startlive.R
import com.netease.cloudmusic.live.startlive.binding.CreateLiveBinding
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.share.framework.IShareService
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.lookabroad.appcommon.base.ActivityBase
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.sankuai.waimai.router.core.UriRequest

class LiveCreateActivity : ActivityBase() {

    companion object {

        /**
         * Each of the five share buttons toggles vm.qualityIndex between NO_SELECTION and its own
         * constant and looks up the matching platform info, while any other id clears the
         * selection. Example: with qualityIndex equal to qualityNoneValue, tapping shareWhatsapp
         * sets NO_SELECTION and asks for ""; tapping it again sets qualityNoneValue and asks for
         * "whatsapp".
         */
        @JvmStatic
        private fun onShareClick(activity: LiveCreateActivity, view: View) {
            ClickTracker.beforeClick(view)
            val platform = when (view.id) {
                R.id.shareFacebook -> {
                    if (activity.vm.qualityIndex == CreateViewModel.qualityLosslessValue) {
                        activity.vm.qualityIndex = CreateViewModel.NO_SELECTION
                        ServiceLocator.getService(IShareService::class.java)
                            .getPlatformInfo("")
                    } else {
                        activity.vm.qualityIndex = CreateViewModel.qualityLosslessValue
                        ServiceLocator.getService(IShareService::class.java)
                            .getPlatformInfo("facebook")
                    }
                }

                R.id.shareWhatsapp -> {
                    if (activity.vm.qualityIndex == CreateViewModel.qualityNoneValue) {
                        activity.vm.qualityIndex = CreateViewModel.NO_SELECTION
                        ServiceLocator.getService(IShareService::class.java)
                            .getPlatformInfo("")
                    } else {
                        activity.vm.qualityIndex = CreateViewModel.qualityNoneValue
                        ServiceLocator.getService(IShareService::class.java)
                            .getPlatformInfo("whatsapp")
                    }
                }

                R.id.shareInstagram -> {
                    if (activity.vm.qualityIndex == CreateViewModel.qualityMediumCode) {
                        activity.vm.qualityIndex = CreateViewModel.NO_SELECTION
                        ServiceLocator.getService(IShareService::class.java)
                            .getPlatformInfo("")
                    } else {
                        activity.vm.qualityIndex = CreateViewModel.qualityMediumCode
                        ServiceLocator.getService(IShareService::class.java)
                            .getPlatformInfo("instagram")
                    }
                }

                R.id.shareTwitter -> {
                    if (activity.vm.qualityIndex == CreateViewModel.qualityLosslessCode) {
                        activity.vm.qualityIndex = CreateViewModel.NO_SELECTION
                        ServiceLocator.getService(IShareService::class.java)
                            .getPlatformInfo("")
                    } else {
                        activity.vm.qualityIndex = CreateViewModel.qualityLosslessCode
                        ServiceLocator.getService(IShareService::class.java)
                            .getPlatformInfo("twiter") // Twitter
                    }
                }

                R.id.shareMessenger -> {
                    if (activity.vm.qualityIndex == CreateViewModel.qualityLowValue) {
                        activity.vm.qualityIndex = CreateViewModel.NO_SELECTION
                        ServiceLocator.getService(IShareService::class.java)
                            .getPlatformInfo("")
                    } else {
                        activity.vm.qualityIndex = CreateViewModel.qualityLowValue
                        ServiceLocator.getService(IShareService::class.java)
                            .getPlatformInfo("messenger")
                    }
                }

                else -> {
                    activity.vm.qualityIndex = CreateViewModel.NO_SELECTION
                    ServiceLocator.getService(IShareService::class.java)
                        .getPlatformInfo("")
                }
            }
            // When no platform info comes back, the selection set above is kept and only the
            // tracker call is closed.
            if (platform == null) {
                ClickTracker.afterClick(view)
                return
            }
            // platform app missing: show a hint and reset the selection
            if (!platform.isInstalled(view.context)) {
                ToastUtils.showToastRes(R.string.startlive_share_app_not_installed)
                activity.vm.qualityIndex = CreateViewModel.NO_SELECTION
                ClickTracker.afterClick(view)
                return
            }
            // Reached only when the platform app is installed, and the new selection stays in vm.
            ClickTracker.afterClick(view)
        }

        @JvmStatic
        private fun onActionClick(activity: LiveCreateActivity, view: View) {
            ClickTracker.beforeClick(view)
            when (view.id) {
                R.id.back -> {
                    activity.finish()
                }

                R.id.cover -> {
                    // coverId comes from the currently chosen cover, or is empty when none is
                    // chosen. For a cover with id 42, the routed URL gains the query parameters
                    // type=2 and coverId=42.
                    val uri = Uri.parse(HostConfig.resolveUrl("cover_manage"))
                        .buildUpon()
                        .appendQueryParameter("type", "2")
                        .appendQueryParameter("coverId",
                            activity.vm.chooseCoverLiveData.value?.id?.let { it.toString() } ?: ""
                        )
                        .build()
                        .toString()

                    KRouter.routeInternal(activity, uri)
                }

                // Three views of the same row all open the audio-quality dialog fragment.
                R.id.audioQualityLayout, R.id.audioQualityText, R.id.audioQualityArrow -> {
                    DialogLauncher.launch(activity,
                        StartLiveAudioQualityFragment::class.java
                    )
                }

                R.id.backgroundLayout, R.id.backgroundText, R.id.backgroundArrow -> {
                    val request = UriRequest(
                        activity,
                        Uri.parse("mimolive://nml/look/background")
                    )
                    // The same request code is matched in onActivityResult to apply the returned
                    // background and foreground.
                    request.activityRequestCode(REQUEST_CODE_CREATE_LIVE)
                    KRouter.route(request)
                }

                R.id.protocolCheck -> {
                    activity.vm.toggleProtocolChecked()
                }

                R.id.notifyFansCheck -> {
                    activity.vm.toggleNotifyFansChecked()
                }

                R.id.startLive -> {
                    activity.vm.submitCreate(activity)
                }
            }
            ClickTracker.afterClick(view)
        }
    }

    /**
     * Lazily fetched from this activity's ViewModelProvider, so it is created on first use,
     * including by the companion handlers, and survives configuration changes.
     */
    private val vm: CreateViewModel by lazy {
        ViewModelProvider(this)[CreateViewModel::class.java]
    }

    /**
     * Kept so onDestroy can stop the video views, and null until onCreate inflates the layout.
     */
    private var binding: CreateLiveBinding? = null

    /**
     * Hides the toolbar and uses an immersive layout with dark status-bar text.
     */
    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().apply {
            setShowToolbar(false)
            setImmersive(true)
            setDarkStatusBarText(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, leaving the current background unchanged.
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_CREATE_LIVE -> {
                // Each extra becomes null when it is absent, of another type, or when data itself
                // is null, and applyBackground receives both.
                vm.applyBackground(
                    data?.getSerializableExtra("RESULT_BACKGROUND") as? BackgroundItem,
                    data?.getSerializableExtra("RESULT_FOREGROUND") as? BackgroundItem
                )
            }

            else -> {
                return
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = CreateLiveBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            this.binding = it
        }
        // initViews runs before CreateViewModelBinder and stopLive, so the binding already has its
        // view model and lifecycle owner by the time they run.
        initViews(binding)
        CreateViewModelBinder(this)
        vm.stopLive()
    }

    private fun initViews(binding: CreateLiveBinding) {
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // update the views.
        binding.lifecycleOwner = this
        binding.setViewModel(vm)

        initTracking(binding)

        // The layout's back click handler is wired to onShareClick, while its click handler goes
        // to onActionClick.
        binding.setBackClickHandler {
            onShareClick(this, it)
        }
        binding.setClickHandler {
            onActionClick(this, it)
        }
        // LinkMovementMethod lets any ClickableSpan in errorText's text receive taps.
        binding.errorText.movementMethod = LinkMovementMethod()
        // The loading dialog observes the create request's mediator for as long as this activity's
        // lifecycle allows.
        vm.createRequest().mediator.observe(
            this,
            TimeoutLoadingDialog(this)
        )
    }

    private fun initTracking(binding: CreateLiveBinding) {
        // Page exposure is tagged with the current profile's anchorNo, which is null when no
        // profile is available.
        BiLog.of(binding.root).withPageId("page_ready_live")
            .track()
            .withContentType("user")
            .withContentId(
                Session2.currentProfile()?.anchorNo
            ).putWithBlock {
                it["target_ext"] = Session2.currentProfile()?.anchorNo
            }


        BiLog.of(binding.durationText).withElementId("btn_go_live")
            .track()
            .withContentType("spm")
            .withContentId("btn_go_live")
            .putWithBlock {
                it["target_ext"] = "btn_go_live"
            }

        // vs and ids are paired by index, so both must keep the same length and order; for example
        // dividerFive, at index 1, is reported as whatsapp.
        val vs = arrayOf<View>(
            binding.dividerOne,
            binding.dividerFive,
            binding.dividerTwo,
            binding.dividerFour,
            binding.dividerThree,
        )
        val ids = listOf(
            "facebook",
            "whatsapp",
            "instagram",
            "twitter",
            "messenger",
        )
        vs.forEachIndexed { index, view ->
            BiLog.of(view).withElementId("btn_share_item")
                .track()
                .withContentType("spm")
                .withContentId(ids[index])
                .putWithBlock {
                    it["target_ext"] = ids[index]
                }
        }

    }

    /**
     * Stops both video views, which the binding adapters may have started playing. binding is null
     * only if onCreate never assigned it.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding?.also {
            it.videoView.stopPlayback()
            it.previewView.stop()
        }
    }
}
