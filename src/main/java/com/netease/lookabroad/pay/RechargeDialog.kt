/*
 * A dialog with rounded top corners for topping up a balance. It shows the balance, a horizontal
 * row of payment channels and a three-column product grid for the selected channel, and starts
 * payment through RechargeViewModel. Views are wired while the content view is built, and the
 * exchange button is shown only when a remote switch is on and the profile is an anchor. Once the
 * activity exists, it loads products, observes the balance, the channel list and the channel
 * index, and requests a balance query. Channel lists feed ChannelAdapter, and index changes swap
 * the grid through ProductAdapter.updateData.
 */
package com.netease.lookabroad.pay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.shape.Corner
import com.netease.cloudmusic.shape.Solid
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.config.ConfigCenter
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.netease.lookabroad.gift.IBalanceService
import com.netease.lookabroad.payimpl.PayViewIds
import com.netease.lookabroad.payimpl.databinding.PayBinding

class RechargeDialog : CommonDialogFragment() {

    /**
     * Time in ms of the last accepted pay click; starting at 0 lets the first click pass the 2000
     * ms check.
     */
    private var lastClickTime = 0L

    companion object {

        /**
         * Column count of the product grid; GridSpacingDecoration derives each cell's column from
         * the same value.
         */
        private const val EXPRESSION_SPAN = 3
        /**
         * Width in dp taken off the screen width, together with both side margins, before the
         * leftover is split into gaps.
         */
        private const val EXPRESSION_RIGHT_MARGIN = 303
        /**
         * Outer side margin in dp for the grid edges, the first channel and the repositioned
         * footer and notice views.
         */
        private const val EXPRESSION_HORIZONTAL_MARGIN = 15
    }

    /**
     * Inflated once without a parent on first access; onCreateContentView returns this same root
     * every time.
     */
    private val binding: PayBinding by lazy { PayBinding.inflate(LayoutInflater.from(context)) }
    /**
     * Scoped to this fragment's ViewModelStore.
     */
    private val viewModel: RechargeViewModel by lazy { ViewModelProvider(this).get(RechargeViewModel::class.java) }
    /**
     * Both adapters get this dialog as the ViewModelStoreOwner they pass on to each view holder.
     */
    private val productAdapter: ProductAdapter by lazy { ProductAdapter(this) }
    private val channelAdapter: ChannelAdapter by lazy { ChannelAdapter(this) }

    override fun createDialogConfig(): DialogConfig {
        // Keeps the base config and only replaces the background: a solid fill with radius 10 on
        // the top corners and square bottom corners.
        return super.createDialogConfig().apply {
            setBackground(
                Solid.factory.solid(Color.parseColor("#151515"))
                    .withCorner(Corner.factory.fourCorners(10f, 10f, 0f, 0f))
                    .build()
            )
        }
    }

    override fun clearCache() {
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        initViews()
        // Marks the root for exposure logging as the recharge panel page, with the same id for spm
        // and target_ext.
        BiLog.of(binding.root).apply {
            setExposure(true, 1)
            setPageId("page_recharge_panel")
            params()
                .key("spm")
                .value("page_recharge_panel")
                .put("target_ext", "page_recharge_panel")
        }
        // The lifecycle owner lets LiveData in the layout's binding expressions refresh the views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Loading starts before the observers attach; LiveData still delivers its latest value
        // once an observer becomes active.
        viewModel.loadProducts()
        // Observers use viewLifecycleOwner, so they are dropped with the view and are not stacked
        // if the view is recreated.
        ServiceLocator.getService(IBalanceService::class.java)
            .getBalance().observe(viewLifecycleOwner) { onBalanceChanged(it) }
        viewModel.channelIndex.observe(viewLifecycleOwner) { onChannelChanged(it) }
        viewModel.channelList.observe(viewLifecycleOwner) { onChannelsLoaded(it) }
        // The query is sent only after the getBalance observer is in place.
        ServiceLocator.getService(IBalanceService::class.java)
            .query(5000)
    }

    private fun initViews() {
        // 列表等界面初始化
        with(binding) {
            couponList.adapter = productAdapter
            // GridSpacingDecoration's column logic assumes this same span count.
            couponList.layoutManager = GridLayoutManager(context, EXPRESSION_SPAN)
            couponList.addItemDecoration(GridSpacingDecoration())
            productList.adapter = channelAdapter
            // productList holds channelAdapter as a single horizontal row; couponList above holds
            // the product grid.
            productList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            productList.addItemDecoration(ChannelSpacingDecoration())
            payButton.setOnClickListener{
                val currentClick = System.currentTimeMillis()
                // Clicks within 2000 ms of the last accepted one are ignored, so a double tap
                // cannot start two payments; ignored clicks do not reset the timer.
                if (currentClick - lastClickTime >= 2000){
                    lastClickTime = currentClick
                    // this@RechargeDialog is needed because inside with(binding) a bare viewModel
                    // would resolve to the binding's own viewModel property.
                    this@RechargeDialog.viewModel.pay(requireActivity())
                }
            }
            noticeView.setOnClickListener {
                // Opens the charge protocol page, resolved through HostConfig, inside the app.
                KRouter.routeInternal(it.context, HostConfig.resolveUrl("protocol_charge"))
            }
            vipButton.setOnClickListener {
                // Appends openExchange=true to the income page URL; any exception while building
                // it gives an empty string, which is still routed.
                HostConfig.resolveUrl("anchorCenter_myIncome").runCatching {
                    val uri = Uri.parse(this)
                    uri.buildUpon().appendQueryParameter("openExchange", "true").build().toString()
                }.getOrDefault("")
                    .run {
                        // Inside run, this is the URL string, while it is still the clicked view
                        // from the click listener.
                        KRouter.routeInternal(it.context, this)
                    }
            }
            // Tags the exchange button for element logging with its own element id.
            BiLog.of(vipButton)
                .setElementId("btn_exchange_diamonds")
                .params()
                .key("spm")
                .value("btn_exchange_diamonds")
                .put("target_ext", "btn_exchange_diamonds")
        }

        // The button needs both the remote switch (off by default) and an anchor profile; a null
        // profile counts as not an anchor.
        val switchIsOpen = ConfigCenter.readCustomConfig("switch#gold_to_diamond", false)
        if (switchIsOpen && Session2.currentProfile()?.anchor == true) {
            binding.vipButton.visibility = View.VISIBLE
        } else { // 隐藏按钮时调整相关布局
            binding.vipButton.visibility = View.GONE
            (binding.footerView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.UNSET
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = PayViewIds.header
                topMargin = 0
                leftMargin = dipToPixels(EXPRESSION_HORIZONTAL_MARGIN)
            }
            (binding.noticeView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                startToStart = ConstraintLayout.LayoutParams.UNSET
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = PayViewIds.header
                bottomMargin = 0
                rightMargin = dipToPixels(EXPRESSION_HORIZONTAL_MARGIN)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregisterReceiver in onDestroy, so each charge-success broadcast triggers a
        // balance query for as long as the fragment exists, even without a view.
        context?.registerReceiver(balanceReceiver, IntentFilter("mimolive.charge.didSuccess"))
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.unregisterReceiver(balanceReceiver)
    }

    private fun onBalanceChanged(balance: Long?) {
        // A null balance shows the text "null", since toString is called on the nullable value.
        binding.titleView.text = balance.toString()
    }

    /**
     * One instance, so the object that is unregistered is the one that was registered.
     */
    private val balanceReceiver = BalanceChangeReceiver()

    /**
     * Nested, not inner, so it holds no reference to the dialog; it only asks the balance service
     * to query with 0.
     */
    class BalanceChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ServiceLocator.getService(IBalanceService::class.java)
                .query(0)
        }
    }

    private fun onChannelChanged(index: Int) {
        // Products are looked up by the selected channel's channel value; a null productsByChannel
        // gives null, which clears the grid through updateData.
        productAdapter.updateData(viewModel.productsByChannel?.get(viewModel.selectedChannel.channel))
    }

    private fun onChannelsLoaded(channels: List<ChannelItem>?) {
        channelAdapter.submitChannels(channels)
    }

    class GridSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The leftover width is halved into a gap, and each inner cell edge takes half of
            // that. Example: 1080 px at 3 px per dp gives (1080 − 90 − 909) / 2 = 40, so inner
            // edges get 20 px.
            val half = (ScreenUtils.getRealScreenWidth() - dipToPixels(2 * EXPRESSION_HORIZONTAL_MARGIN) - dipToPixels(
                EXPRESSION_RIGHT_MARGIN
            )) / 2
            // A view being removed can report NO_POSITION (−1); −1 % 3 is −1 in Kotlin, so it
            // falls to else and gets first-column offsets.
            val position = parent.getChildAdapterPosition(view)
            // Every cell, including the first row, gets a 16 dp top gap.
            outRect.top = dipToPixels(16)
            // Column 0 gets the outer margin on its left, column 2 on its right, and the middle
            // column half/2 on both sides, so neighbouring cells end up half apart.
            when (position % EXPRESSION_SPAN) {
                1 -> {
                    outRect.left = half / 2
                    outRect.right = half / 2
                }
                2 -> {
                    outRect.left = half / 2
                    outRect.right = dipToPixels(EXPRESSION_HORIZONTAL_MARGIN)
                }
                else -> {
                    outRect.left = dipToPixels(EXPRESSION_HORIZONTAL_MARGIN)
                    outRect.right = half / 2
                }
            }
        }
    }

    class ChannelSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // Only the first channel gets the outer margin on its left; every item gets 10 dp on
            // its right, so neighbours sit 20 dp apart.
            if (position == 0) {
                outRect.left = dipToPixels(EXPRESSION_HORIZONTAL_MARGIN)
                outRect.right = dipToPixels(10)
            } else {
                outRect.left = dipToPixels(10)
                outRect.right = dipToPixels(10)
            }
        }
    }
}
