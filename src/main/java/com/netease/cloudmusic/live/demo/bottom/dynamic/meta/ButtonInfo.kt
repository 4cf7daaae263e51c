package com.netease.cloudmusic.live.demo.bottom.dynamic.meta

import com.netease.cloudmusic.INoProguard

/**
 * Every field has a default, so a button missing from the data still binds with empty text and
 * zero weight.
 */
open class ButtonInfo(val id: Long) : INoProguard {

    var buttonType: Int = 0// 按钮类型
    /**
     * Zero by default; only buttons that set it take a share of the width in a Flexbox row.
     */
    var weight: Float = 0f // 按钮宽度占比
    var name: String = ""
    var picUrl: String = ""
    var link: String = ""

    companion object {
        const val H5 = 0        //h5按钮
        const val VIEWER_NEW_POTENTIAL = 1   //观众端-新潜力按钮
        const val VIEWER_RTC = 2 //观众端-连麦按钮
        const val VIEWER_SONG = 3    //OS端-点歌入口
        const val VIEWER_SHARE = 4   //OS端-分享按钮
        const val VIEWER_WHEEL_LOTTERY = 5   //观众端-幸运大转盘按钮
        const val VIEWER_GIFT = 6   //观众端-礼物按钮
        const val VIEWER_MSG = 7   //观众端-消息按钮
        const val VIEWER_BLIND_BOX = 8  //OS端-马上盲盒入口
        const val VIEWER_CDN = 9  //观众端切cdn弹窗
        const val VIEWER_DLNA = 10  //观众端-打开DLNA投屏按钮
        const val VIEWER_GAME_POPULARIZE = 11  //观众端 游戏推广按钮
        const val VIEWER_DEFINITION = 12  //观众端-切换清晰度按钮
        const val VIEWER_ANCHOR_HOLD = 13    //查看当前看的房间主播是否被举报按钮
        const val VIEWER_FOLLOW_ACTIVITY = 14    //观众端-关注有礼按钮
        /**
         * 15 is NEW_H5 at the end of this block, so ids here are not in declared order.
         */
        const val VIEWER_FANS = 16 //新产品形态粉丝团

        const val VIEWER_BAG = 51 // 观众背包
        const val VIEWER_VIDEO_RTC = 52 //观众端-视频连麦按钮
        const val VIEWER_AUDIO_RTC = 53 //观众端-音频连麦按钮
        const val VIEWER_SHOPPING = 54 //观众端-购物车

        const val VIEWER_COMMENT = 55//观众端-评论按钮
        const val VIEWER_MORE = 56  //观众端 更多入口
        const val VIEWER_PORTRAIT_SCREEN = 57 //观众端 切换竖屏

        const val RTC_MUTE = 59 //主播端-rtc 麦克风开关功能按钮
        const val RTC_LEAVE = 60 //主播端-rtc 退出按钮
        const val EMPTY_SPACE = 61//占位按钮（不显示）
        const val ANCHOR_MUSIC = 62//主播端-伴奏设置
        const val ANCHOR_MIC_VOLUME = 63  //主播端-麦克风音量调节
        const val ANCHOR_HEADBACK = 64  //主播端-耳返开关
        /**
         * Declared after 64 though its value is 58; check the full list before picking a new id.
         */
        const val ANCHOR_MORE = 58 // 主播端-更多，呼出底部模块面板
        const val NEW_H5 = 15
    }
}
