/*
 * Wraps three loaders, all in the view model's scope: one adds a user to a list, one removes a
 * user, and one matches a user's state. Add and delete outcomes are watched from construction and
 * turned into change events and toasts. State lookups go straight back to the caller.
 */
package com.netease.lookabroad.user.vm

import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.profile.ProfileStringEvents
import com.netease.lookabroad.user.AccountStrings

class UserModifyViewModel: BaseViewModel() {

    val modifyModel by lazy { UserModifyAddViewModel(viewModelScope) }
    val deleteModel by lazy { UserModifyDeleteDataSource(viewModelScope) }
    val stateModel by lazy { UserStateMatchDataSource(viewModelScope) }

    /**
     * Touching mediator here creates the lazy add and delete loaders at once, so the observers are
     * attached before the first modify or delete call; observeForever is not bound to any
     * lifecycle.
     */
    init {
        modifyModel.mediator.observeForever {
            onModifyResult(it)
        }
        deleteModel.mediator.observeForever {
            onDeleteResult(it)
        }
    }

    fun modify(request: UserModifyRequest) = modifyModel.addUser(request)

    fun delete(request: UserModifyRequest) = deleteModel.delete(request)

    fun getUserState(userId: String) = stateModel.matchUserStateLive(userId)

    private fun onModifyResult(it: StatusResult<*, *>) {
        if (it.isSuccess) {
            // On success both the nickname and signature change events are posted with an empty
            // string payload, the same as in onDeleteResult.
            ServiceLocator[IEventCenter::class.java].of(ProfileStringEvents::class.java).nicknameChange().post("")
            ServiceLocator[IEventCenter::class.java].of(ProfileStringEvents::class.java).signatureChange().post("")
            ToastHelper.showToast(AccountStrings.modifySuccess)
        }
        if (it.isError) {
            // A null or empty error message shows no toast.
            it.message?.takeIf { msg -> msg.isNotEmpty() }?.let { msg ->
                ToastHelper.showMessage(msg)
            }
        }
    }

    private fun onDeleteResult(it: StatusResult<*, *>) {
        if (it.isSuccess) {
            ServiceLocator[IEventCenter::class.java].of(ProfileStringEvents::class.java).nicknameChange().post("")
            ServiceLocator[IEventCenter::class.java].of(ProfileStringEvents::class.java).signatureChange().post("")
            ToastHelper.showToast(AccountStrings.deleteSuccess)
        }
        if (it.isError) {
            it.message?.takeIf { msg -> msg.isNotEmpty() }?.let { msg ->
                ToastHelper.showMessage(msg)
            }
        }
    }


}
