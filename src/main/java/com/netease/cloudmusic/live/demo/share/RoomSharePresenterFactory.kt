/*
 * Builds a RoomSharePresenter for a given host fragment.
 */
package com.netease.cloudmusic.live.demo.share

import androidx.fragment.app.Fragment

class RoomSharePresenterFactory {

    fun create(host: Fragment): RoomSharePresenter {
        return RoomSharePresenter(host)
    }

}
