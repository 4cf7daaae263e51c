/*
 * Binds a HomeFeedBannerList to a looping ViewPager2 carousel with a page indicator. The inner
 * BannerAdapter is created on the first bind and reused afterwards, with its list replaced and a
 * full notify on each later bind. Every bind resets the indicator to the first page, starts the
 * loop and installs a page callback that rewrites the indicator from the selected position.
 */
package com.netease.lookabroad.home.feed.ui.holder

import androidx.viewpager2.widget.ViewPager2
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.KtxBaseViewHolder
import com.netease.cloudmusic.ui.span.TextSpanBuilder
import com.netease.lookabroad.appcommon.dialog.getColor
import com.netease.lookabroad.home.feed.ui.adapter.BannerAdapter
import com.netease.lookabroad.home.impl.HomeColorRes
import com.netease.lookabroad.home.impl.binding.BannerPagerBinding
import com.netease.lookabroad.home.meta.HomeFeedBannerList

class HomeFeedBannerHolder(binding: BannerPagerBinding) :
    KtxBaseViewHolder<HomeFeedBannerList, BannerPagerBinding>(binding) {

    private var bannerAdapter: BannerAdapter? = null


    /**
     * The index is zero-based but shown one-based: index 0 with count 5 renders "1" in the current
     * color followed by "/5" in the total color.
     */
    private fun setPageIndicatorText(index: Int, count: Int) {
        binding?.indicatorText?.text = TextSpanBuilder().append(
            "${index + 1}"
        ).color(getColor(HomeColorRes.indicatorCurrentColor))
            .append("/$count").color(getColor(HomeColorRes.indicatorTotalColor)).build()
    }

    override fun bindItem(bannerList: HomeFeedBannerList, parentPosition: Int, childPosition: Int) {
        binding?.let { binding ->
            val pager = binding.bannerPager
            bannerAdapter.let {
                if (it == null) {
                    BannerAdapter(bannerList.banners).let { newAdapter ->
                        bannerAdapter = newAdapter
                        pager.setAdapter(newAdapter)
                    }
                } else {
                    // setBanners on its own does not notify the adapter, hence the
                    // notifyDataSetChanged that follows.
                    it.setBanners(bannerList.banners)
                    it.notifyDataSetChanged()
                }
            }

            setPageIndicatorText(0, bannerList.banners.size)
            pager.startLoop()
            pager.setPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updatePageIndicator(
                        this@HomeFeedBannerHolder,
                        position,
                        bannerList.banners.size
                    )
                }
            })
        }
    }

    companion object {
        /**
         * Because it sits in the companion, this can still call the holder's private
         * setPageIndicatorText.
         */
        private fun updatePageIndicator(holder: HomeFeedBannerHolder, index: Int, count: Int) {
            holder.setPageIndicatorText(index, count)
        }
    }
}
