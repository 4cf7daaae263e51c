/*
 * Runs as a no-argument task that queries the messaging SDK for recent contacts. It fills the
 * given transObj with the outcome and passes that same object to NimManager22.notifyCallbacks.
 * Each outcome first logs a dev BI event under "NimManager", then sets needSync, so receivers can
 * tell success from failure.
 */
package com.netease.cloudmusic.nim

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.utils.IoUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.play.nim.aidl.NimTransObj

/**
 * queryRecentContacts 查询最近联系人列表
 */
internal class RecentContactsQuery(private val transObj: NimTransObj) : () -> Unit {
    /**
     * Asks the messaging SDK for recent contacts and always reports back through
     * NimManager22.notifyCallbacks, whichever of the three outcomes arrives.
     */
    override fun invoke() {
        NIMClient
            .getService(MsgService::class.java)
            .queryRecentContacts()
            .setCallback(object : RequestCallback<List<RecentContact>> {
                override fun onSuccess(param: List<RecentContact>?) {
                    ServiceLocator.get(IStatistic::class.java).logDevBI(
                        "NimManager",
                        "target",
                        "queryRecentContacts"
                    )
                    // needSync is true on any success, including a null list. In that case
                    // recentContacts keeps whatever the object already held.
                    transObj.setNeedSync(true)
                    if (param != null) {
                        // The SDK's list is copied into a new ArrayList before it is stored.
                        transObj.setRecentContacts(ArrayList(param))
                    }
                    NimManager22.notifyCallbacks(transObj)
                }

                override fun onFailed(code: Int) {
                    // The numeric failure code is logged as a string under "reason".
                    ServiceLocator.get(IStatistic::class.java).logDevBI(
                        "NimManager",
                        "target",
                        "queryRecentContactsFail",
                        "reason",
                        "$code"
                    )
                    // Failure and exception both clear needSync and attach no contacts.
                    transObj.setNeedSync(false)
                    NimManager22.notifyCallbacks(transObj)
                }

                override fun onException(e: Throwable) {
                    // Here "reason" carries the exception's crash-report text instead of a code.
                    ServiceLocator.get(IStatistic::class.java).logDevBI(
                        "NimManager",
                        "target",
                        "queryRecentContactsException",
                        "reason",
                        IoUtils.buildCrashReport(e)
                    )
                    transObj.setNeedSync(false)
                    NimManager22.notifyCallbacks(transObj)
                }
            })
    }

}
