/*
 * Carries room numbers as strings for a recommendation request and hands back that same list.
 */
package com.netease.cloudmusic.live.demo.room.container.recommend.meta

class RecommendRequest(private val roomNos: List<String>) {

    fun getRoomNos(): List<String> {
        return roomNos
    }

}
