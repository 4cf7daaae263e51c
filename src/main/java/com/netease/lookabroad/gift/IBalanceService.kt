/*
 * Contract for a balance service that exposes the balance as mutable LiveData, supports logout,
 * and has a query whose interval defaults to 0.
 */
package com.netease.lookabroad.gift

import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.INoProguard

interface IBalanceService : INoProguard {
    fun getBalance(): MutableLiveData<Long>

    fun logout()

    fun query(interval: Long = 0)
}
