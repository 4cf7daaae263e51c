/*
 * A panel entry of COUPON type with the coupon icon, title and an optional url.
 */
package com.netease.cloudmusic.live.demo.bottom.panel.adapter

import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.ResIds

class CouponItem(url: String = "") : BottomPanelItem(COUPON, DrawableIds.couponIcon, ResIds.couponTitle, url)
