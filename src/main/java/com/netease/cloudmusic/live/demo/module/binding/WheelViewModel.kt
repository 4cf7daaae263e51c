/*
 * Holds wheel and lottery state for a live room and drives a countdown from it. Observers set up
 * forever in init copy entrance data and wild-time data into LiveData. Any new wheelInfoData
 * value, whether from the wild-time load or from onWheelOpen, restarts the CountDownTimer. Its
 * ticks feed remainingMillisData and, through that value's observer, progressData. When the
 * countdown ends or is zero, wheelInfoData is reset to null.
 */
package com.netease.cloudmusic.live.demo.module.binding

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.live.demo.bottom.vm.WheelLotteryDataSource
import com.netease.cloudmusic.live.demo.bottom.vm.WheelLotteryEntrance
import com.netease.cloudmusic.live.demo.bottom.wheel.meta.WheelInfo
import com.netease.cloudmusic.live.demo.bottom.wheel.meta.WheelOpenMsg
import com.netease.cloudmusic.live.demo.bottom.wheel.meta.WildTime
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.live.im.chatroom.SessionTitleSource
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

class WheelViewModel : BaseViewModel(), SessionTitleSource {
    private var countDownTimer: CountDownTimer? = null
    val titleData = MutableLiveData<String>()
    val enterRequests = MutableLiveData<RoomEntryState>()
    val wheelDataSource = WheelDataSource(viewModelScope)  //转盘流程基本信息数据
    val lotteryDataSource = WheelLotteryDataSource(viewModelScope) // 转盘组件数据
    private val entranceData = MutableLiveData<WheelLotteryEntrance>() //组件可见状态
    val entranceLive: LiveData<WheelLotteryEntrance> = entranceData.distinctUntilChanged()  // 作为组件是否显示的标志
    val wheelInfoData = MutableLiveData<WheelInfo?>(null) //转盘流程信息
    private val remainingMillisData = MutableLiveData<Long>(0L)
    private val remainingMillisLive: LiveData<Long> = remainingMillisData.distinctUntilChanged()
    private val progressData = MutableLiveData<Float>(0F)
    val progressLive: LiveData<Float> = progressData.distinctUntilChanged()
    val hasRemainingTimeLive: LiveData<Boolean> = remainingMillisLive.map { it > 0L }.distinctUntilChanged()

    init {
        enterRequests.observeForever {
            // Only preview entry states carrying a request from a non-anchor user load the lottery
            // entrance; anchors and non-preview states are ignored.
            if (!it.isPreview) return@observeForever
            val request = it.enterRequest ?: return@observeForever
            if (!request.isAnchor) {
                loadLotteryEntrance() //获取组件数据
            }
        }

        lotteryDataSource.observeForever3(object : ResourceObserver<Any, WheelLotteryEntrance>() {
            override fun onData(param: Any, data: WheelLotteryEntrance) {
                entranceData.value = data
            }
        }) //回调数据，更新组件可见性数据

        wheelDataSource.observeForever3(object : ResourceObserver<Any, WildTime>() {
            override fun onData(param: Any, data: WildTime) {
                wheelInfoData.value = data.toWheelInfo()
            }
        }) //对转盘流程数据(基本信息)进行赋值

        wheelInfoData.observeForever { startCountDown(it) } //转盘信息变化时初始化倒计时

        remainingMillisLive.observeForever {
            val totalMills = (wheelInfoData.value?.totalSeconds ?: 0L) * 1000 //获取转盘信息
            // Progress is the fraction of time left: 15000 ms remaining of a 60-second wheel gives
            // 0.25. A missing or zero total yields 0 instead of dividing by zero.
            progressData.value = if (totalMills <= 0) 0F else it.toFloat() / totalMills
        } //剩余时间更新, 则更新百分比位置
    }

    private fun startCountDown(info: WheelInfo?) {
        val currentMills = remainingMillisLive.value ?: 0L
        val countDownMills = (info?.countDownSeconds ?: 0L) * 1000
        // When the requested countdown equals the time already left, the running timer is kept.
        // This also ends the chain where clearing wheelInfoData to null re-enters here, with 0
        // compared against 0.
        if (currentMills == countDownMills) return
        countDownTimer?.cancel()
        if (countDownMills == 0L) {
            remainingMillisData.value = 0L
            wheelInfoData.value = null
            return
        }
        // Ticks once a second; a countDownSeconds of 30 starts at 30000 ms and counts down toward
        // zero.
        countDownTimer = object : CountDownTimer(countDownMills, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                remainingMillisData.value = millisUntilFinished
            }

            override fun onFinish() {
                // Remaining time is zeroed before wheel info is cleared, so the progress observer
                // still divides by the old total and reports 0.
                remainingMillisData.value = 0L
                wheelInfoData.value = null
            }
        }
        countDownTimer?.start()
    }

    fun loadLotteryEntrance() = lotteryDataSource.getEntrance()

    override fun getTitle(type: SessionTypeEnum): LiveData<String> = titleData

    fun onWheelOpen(message: Any?) {
        if (message is WheelOpenMsg) {
            // Messages of any other type are ignored; a wheel-open message replaces the wheel info
            // and so restarts the countdown.
            wheelInfoData.value = message.wheelInfo
        }
    }

    val entrance: WheelLotteryEntrance?
        get() = lotteryDataSource.mediator.value?.data

    /**
     * Reads the entrance currently held by the loader and falls back to lottery id 0 before any
     * entrance has loaded.
     */
    fun getLotteryId() = entrance?.lotteryId ?: 0L

    /**
     * An entrance that has not loaded yet counts as shown; once it has loaded, it is shown only
     * when showEntrance is true.
     */
    fun isEntranceShown(): Boolean = entrance == null || entrance?.showEntrance == true
}
