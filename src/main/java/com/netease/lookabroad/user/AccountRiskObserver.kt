/*
 * Reacts to a loaded Profile by opening the account-risk bottom dialog when the profile has no
 * phone number.
 */
package com.netease.lookabroad.user

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.bottom.showBottomDialog
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.user.fragment.AccountRiskFragment

class AccountRiskObserver(val context: Context): ResourceObserver<Any, Profile>() {

    override fun onData(param: Any, data: Profile) {
        // The context must be a FragmentActivity; the route handler builds this observer only with
        // one.
        if(!data.hasCellPhone){
            (context as FragmentActivity).showBottomDialog(AccountRiskFragment::class.java)
        }
    }
}
