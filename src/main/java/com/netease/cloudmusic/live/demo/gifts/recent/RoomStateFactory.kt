package com.netease.cloudmusic.live.demo.gifts.recent

import com.netease.cloudmusic.live.demo.gift.RecentGiftFactory

/**
 * The recent-gift factory the room component holds.
 */
class RoomStateFactory : RecentGiftFactory()
