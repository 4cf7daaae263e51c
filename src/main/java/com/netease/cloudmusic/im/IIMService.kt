/*
 * Defines the IM service contract. Callers register a MessageFactory for each business type, bind
 * the service, enter chat rooms and get parsed AbsMessage values through LiveData, room listeners
 * or global observers. Raw IMMessage and CustomNotification inputs become message lists through
 * the two parse methods.
 */
package com.netease.cloudmusic.im

import androidx.lifecycle.MediatorLiveData
import com.netease.cloudmusic.INoProguard
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.play.nim.aidl.NimTransObj

interface IIMService : INoProguard {

    /**
     * These business type codes key both factory registration and message observation; bindService
     * defaults to BIZ_SING.
     */
    companion object {
        const val BIZ_ALL = 0
        const val BIZ_LOOK = 1
        const val BIZ_SING = 2
        const val BIZ_MUSIC = 3
    }

    fun addFactory(bizType: Int, factory: MessageFactory)
    fun removeFactory(bizType: Int, factory: MessageFactory)

    fun enterChatRoom(obj: NimTransObj)

    fun exitChatRoom(roomId: String)

    /**
     * Returns a MediatorLiveData for the given types; to detach, pass that same instance to
     * unobserveMessage.
     */
    fun observeMessage(vararg factoryTypes: Int): MediatorLiveData<AbsMessage>

    fun unobserveMessage(
        ob: MediatorLiveData<AbsMessage>,
        vararg bizTypes: Int
    )

    /**
     * Both parse methods return a list, so one input can yield several messages; null when no
     * factory takes the input.
     */
    fun parseIM(input: IMMessage): List<AbsMessage>?

    fun addRoomObserver(roomId: String, ob: RoomMessageListener)

    fun removeRoomObserver(roomId: String)

    fun addP2pImObserver(ob: Observer<IMMessage>)

    fun removeP2pImObserver(ob: Observer<IMMessage>)

    fun addGlobalObserver(ob: Observer<AbsMessage>)

    fun removeGlobalObserver(ob: Observer<AbsMessage>)

    fun cleanAllObservers()

    fun addGlobalCallback(ob: GlobalCallback)

    fun removeGlobalCallback(ob: GlobalCallback)

    fun sendMessage(obj: NimTransObj?)

    fun parseNtfMessage(input: CustomNotification): List<AbsMessage>?

    fun bindService(type: Int = BIZ_SING)

    fun bindService(type: Int, autoLoginNim: Boolean)

    fun unbindService()

    fun notify(message: AbsMessage)

    fun notify(roomId: String, message: AbsMessage)

}
