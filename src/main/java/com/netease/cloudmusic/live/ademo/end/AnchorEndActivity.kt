/*
 * Shows the end-of-live summary screen. On create, the router fills the three public fields from
 * the intent. The data-binding layout then gets the click listener, the request and the summary
 * model, and the model loads the summary if a request was passed. A non-empty end reason reveals
 * the footer and appends the formatted reason to the header. Close finishes the activity, and
 * retry reloads with the same request.
 */
package com.netease.cloudmusic.live.ademo.end

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.ademo.end.vm.EndSummaryModel
import com.netease.cloudmusic.live.demo.end.meta.EndRequest
import com.netease.cloudmusic.live.demo.loading.TimeoutLoadingDialog
import com.netease.cloudmusic.live.startlive.StringIds
import com.netease.cloudmusic.live.startlive.ViewIds
import com.netease.cloudmusic.live.startlive.binding.EndScreenBinding
import com.netease.lookabroad.appcommon.base.ActivityBase
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.sankuai.waimai.router.core.UriRequest

class AnchorEndActivity : ActivityBase() {
    @JvmField
    var endRequest: EndRequest? = null

    @JvmField
    var endReason: String? = null

    @JvmField
    var hasMobile: Boolean = false

    private val clickListener: View.OnClickListener = View.OnClickListener {
        ClickTracker.onClickStart(it)
        when (it.id) {
            ViewIds.close -> finish()
            ViewIds.retry -> {
                endRequest?.also {
                    viewModel.load(it)
                }
            }
        }
        ClickTracker.onClickEnd(it)
    }

    /**
     * The loading dialog observer is attached once, when the model is first accessed.
     */
    private val viewModel by lazy {
        EndSummaryModel.get(this).also {
            it.requestState.observe(this, TimeoutLoadingDialog(this))
        }
    }

    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().apply {
            setShowTitleBar(false)
            setFullScreen(true)
            setDarkStatusBar(false)
            setBackground(ColorDrawable(0x66000000));
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = EndScreenBinding.inflate(layoutInflater)
        // Injection has to come before the binding assignments below, which read endRequest and
        // endReason.
        KRouter.inject(this)
        setContentView(binding.root)
        binding.lifecycleOwner = this
        binding.clickListener = clickListener
        binding.endRequest = endRequest
        binding.endSummaryModel = viewModel
        if (!endReason.isNullOrEmpty()) {
            binding.footerView.visibility = View.VISIBLE
            binding.headerText =
                getString(StringIds.endTitle) + getString(StringIds.endReasonFormat, endReason ?: "")
        }
        endRequest?.also {
            viewModel.load(it)
        }
        // Runs on every creation, including recreation, whether or not a request was passed.
        routeToPhoneBind();
    }

    /**
     * Opens the phone-binding popup route with type_risk set to 0 and whether the account already
     * has a phone number.
     */
    private fun routeToPhoneBind() {
        val uriRequest =
            UriRequest(this, RouteUris.buildPathUri("account/popup/phonebind"))
        uriRequest.putField("type_risk", 0);
        uriRequest.putField("param_has_cell_phone", hasMobile);
        KRouter.route(uriRequest)
    }
}
