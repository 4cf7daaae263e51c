/*
 * Contract for a message session: callers either register plain Observers for messages or obtain a
 * MediatorLiveData for the given type codes and later detach it with the same codes;
 * queryLastMessage returns the last message or null.
 */
package com.netease.live.im.session

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.im.AbsMessage

interface ISession<T : AbsMessage> : INoProguard {


    /**
     * 监听message
     */
    fun addObserver(ob: Observer<T>)

    /**
     * 取消监听message
     */
    fun removeObserver(ob: Observer<T>)


    /**
     * 直接得到且监听message
     */
    fun observeMessage(vararg type: Int): MediatorLiveData<T>

    /**
     * 取消监听message
     */
    fun unobserveMessage(
        ob: MediatorLiveData<T>,
        vararg type: Int
    );

    /**
     * 查询最后一条消息
     */
    fun queryLastMessage(): T?
}
