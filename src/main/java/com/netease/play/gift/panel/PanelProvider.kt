/*
 * Holds what a panel publishes: one main list and per-source lists, all starting empty, plus the
 * last load time that subclasses compare and reset.
 */
package com.netease.play.gift.panel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.play.gift.meta.PackItem
import com.netease.play.gift.meta.PanelRequest

abstract class PanelProvider<P> {
    val sourceLiveDataMap = HashMap<String, MutableLiveData<ArrayList<PackItem>>>()

    val mainLiveData: MutableLiveData<ArrayList<PackItem>> = MutableLiveData(ArrayList())
    protected var lastLoadTime = 0L

    abstract fun requestPanel(request: PanelRequest)

    fun getSourceLiveData(source: String): LiveData<ArrayList<PackItem>> {
        // Creates and stores an empty LiveData on first lookup, so observers can subscribe before
        // that source has data.
        return sourceLiveDataMap.getOrPut(source) { MutableLiveData(ArrayList()) }
    }

}
