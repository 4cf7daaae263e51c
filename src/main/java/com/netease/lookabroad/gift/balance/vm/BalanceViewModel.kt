/*
 * Ties the repository to viewModelScope; refreshBalance loads with key 0 and ignores the returned
 * LiveData, because BalanceManager observes the repository itself.
 */
package com.netease.lookabroad.gift.balance.vm

import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel

class BalanceViewModel : BaseViewModel() {
    val repository by lazy {
        BalanceRepository(this.viewModelScope)
    }

    fun refreshBalance() {
        repository.loadBalance(0)
    }
}
