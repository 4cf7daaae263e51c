/*
 * Keeps one app-wide balance in a LiveData, seeded from preferences when the object is first used
 * and saved again on every accepted update. query throttles server refreshes by an interval and
 * sends them through a lazily created BalanceViewModel. BalanceCallback observes that view model's
 * repository forever, parses each returned balance string and feeds it back into updateBalance.
 * updateBalance sets the value directly on the main thread and posts it from other threads, and it
 * can schedule a follow-up query after a delay.
 */
package com.netease.lookabroad.gift.balance

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.lookabroad.gift.IBalanceService
import com.netease.lookabroad.gift.balance.vm.BalanceViewModel
import com.netease.lookabroad.gift.balance.meta.Balance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object BalanceManager: IBalanceService {

    private val balance = MutableLiveData(0L)

    override fun getBalance() = balance
    private val preference = BalancePreference()
    /**
     * Time of the last refresh in milliseconds; 0 lets the next query pass with any interval.
     */
    private var lastUpdateTime: Long = 0L

    /**
     * Runs after balance and preference are set, because Kotlin initializes in declaration order;
     * setValue needs the main thread, so first access to this object must happen there.
     */
    init {
        balance.value = preference.getValue("KEY_BALANCE", 0L)
    }

    /**
     * Created on first query, so the observer is attached exactly once.
     */
    private val vm by lazy {
        BalanceViewModel().apply {
            repository.observeForever(BalanceCallback())
        }
    }

    override fun logout() {
        balance.value = 0
        // Resetting this makes the next query reach the server regardless of interval.
        lastUpdateTime = 0
    }

    override fun query(interval: Long) {
        val now = System.currentTimeMillis()
        // With interval 5000, a last update at 1000 and now at 4000, the gap is 3000, so the
        // refresh is skipped.
        if (now - lastUpdateTime >= interval) {
            vm.refreshBalance()
            lastUpdateTime = now
        }
    }

    /**
     * The default delayMS of -1 skips the follow-up query.
     */
    fun updateBalance(num: Long, delayMS: Long = -1) {
        if (num < 0) {
            return
        }

        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            balance.value = num
        } else {
            balance.postValue(num)
        }

        preference.putValue("KEY_BALANCE", num)

        // A non-negative delay schedules a fresh query from the server afterwards
        if (delayMS >= 0) {
            // query(0L) passes the interval check, so the delayed refresh always goes out.
            GlobalScope.launch(Dispatchers.IO) {
                delay(delayMS)
                query(0L)
            }
        }
    }

    private class BalanceCallback: ResourceObserver<Long, Balance>() {
        override fun onError(error: StatusResult<Long, Balance>?) {
        }

        override fun onData(param: Long, data: Balance) {
            applyBalance(param, data)
        }

        /**
         * The key is unused. "12.50" splits to "12" and gives 12; "-3" parses but is dropped by
         * updateBalance; text that is not a number throws, is printed, and leaves the balance
         * unchanged.
         */
        fun applyBalance(key: Long, data: Balance) {
            try {
                // Only the integer part of a decimal balance is kept
                if (data.balance.contains(".")) {
                    updateBalance(data.balance.split(".")[0].toLong())
                } else {
                    updateBalance(data.balance.toLong())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
