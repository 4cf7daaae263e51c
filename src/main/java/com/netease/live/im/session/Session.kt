/*
 * Base for typed IM sessions, where incoming messages enter onNewMessage. Invalid messages are
 * dropped there; the rest can go to the impressor, real-time messages with content go to plain
 * observers, and messages needing notice are written to a per-type LiveData. observeMessage merges
 * the chosen types into one MediatorLiveData and counts references per type, and unobserveMessage
 * releases them for the same types. Subclasses tune the filtering by overriding isValid,
 * needCallObserver and needNotify. The tables are plain SparseArrays and lists, and onNewMessage
 * is marked @UiThread.
 */
package com.netease.live.im.session

import android.util.SparseArray
import android.util.SparseIntArray
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import androidx.core.util.forEach
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.NoVersionLiveData
import androidx.lifecycle.Observer
import com.netease.cloudmusic.im.AbsMessage
import com.netease.live.im.dispatch.SessionMessageHandler
import com.netease.live.im.factory.MessageDeserializer
import com.netease.live.im.session.listener.SessionEventListener
import com.netease.live.im.session.listener.SessionProperty
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import java.io.Serializable
import kotlin.jvm.internal.Ref

abstract class Session<T : AbsMessage>(
    sessionId: String,
    val type: SessionTypeEnum,
    private val factory: MessageDeserializer,
    private val impressor: SessionMessageHandler? = null,
    private val callback: SessionEventListener? = null,
    private val clazz: Class<T>,
) : ISession<T> {
    /**
     * Normalized id, used for impressor calls and the raw session; property below still gets the
     * unnormalized sessionId.
     */
    val id = AccountIdUtils.normalize(sessionId)
    val property = SessionProperty(sessionId, type, callback)

    /**
     * Per message type, the LiveData that notice-worthy messages are written to; only
     * observeMessage creates entries.
     */
    private val typeObservers = SparseArray<MutableLiveData<T>>()
    /**
     * Number of live observeMessage registrations per type; at zero the type's LiveData is
     * dropped.
     */
    private val typeRefs = SparseIntArray()
    /**
     * Called for real-time messages with content, in registration order; addObserver rejects
     * duplicates.
     */
    private val observers = arrayListOf<Observer<T>>()

    /**
     * Untyped session over the same id, type, factory and callback, built on first access, with no
     * impressor and accepting any AbsMessage; it keeps its own observer tables.
     */
    private val rawSession: Session<AbsMessage> by lazy {
        object : Session<AbsMessage>(
            id, type, factory, null, callback, AbsMessage::class.java
        ) {}
    }

    val raw: Session<AbsMessage>
        get() = rawSession

    override fun addObserver(ob: Observer<T>) {
        if (observers.contains(ob)) {
            return
        }

        observers.add(ob)
    }

    /**
     * onCreate方法中做初始化工作
     */
    open fun onCreate() {

    }

    open fun onDestroy() {

    }

    /**
     * Sets every per-type LiveData to null rather than removing it, so merged observers receive
     * null while counts and sources stay.
     */
    protected fun cleanAllObservers() {
        typeObservers.forEach { _, value ->
            value.value = null
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun create(raw: Serializable): T? {
        return factory.create(raw) as? T
    }

    /**
     * For example, a ChatMessage session rejects a P2PMessage; null always gives false.
     */
    fun isInstance(result: AbsMessage?): Boolean {
        return result != null && clazz.isInstance(result)
    }

    protected open fun isValid(message: T): Boolean {
        return message.isValid()
    }

    /**
     * Inbox (1) and filtered-inbox (3) messages never reach addObserver callers unless a subclass
     * overrides this.
     */
    protected open fun needCallObserver(message: T, from: MessageSource): Boolean {
        //实时推送消息且有内容
        return from.isRealtimePush && message.hasContent()
    }

    /**
     * Ignores the source, so an inbox message reporting needNotice still reaches the per-type
     * LiveData.
     */
    protected open fun needNotify(message: T, from: MessageSource): Boolean {
        return message.needNotice()
    }

    /**
     * Repeating a type in args counts it twice; with no args the holder stays null and the final
     * !! throws.
     */
    override fun observeMessage(vararg args: Int): MediatorLiveData<T> {
        // 各类型的消息汇总到同一个 MediatorLiveData
        val holder = Ref.ObjectRef<MediatorLiveData<T>>()

        args.forEach {
            var typeLiveData = typeObservers[it]

            if (typeLiveData == null) {
                typeLiveData = NoVersionLiveData<T>()
                typeObservers.put(it, typeLiveData)
            }
            // SparseIntArray.get returns 0 for a missing key, so the first registration for a type
            // stores 1.
            typeRefs.put(it, typeRefs.get(it) + 1)

            if (holder.element == null) {
                holder.element = NoVersionLiveData<T>()
            }

            // Each chosen type's messages are copied into the one returned mediator.
            holder.element.addSource(typeLiveData, Forwarder(holder))
        }

        return holder.element!!
    }

    /**
     * from: 指来源，1-收件箱消息；2-实时推送消息（控制命令&对话消息）(远程通知);3-收件箱消息实时过滤
     *
     * 收件箱消息不应该有自定义通知类型的消息（涉及到客户端状态展示，如播放状态，声音开关...）
     */
    @CallSuper
    @UiThread
    open fun onNewMessage(
        message: T,
        from: MessageSource,
        impress: Boolean = true,
    ) {
        // An invalid message gets no impressor call, observer callback or per-type delivery.
        if (!isValid(message)) return

        if (impress) {
            impressor?.send(type, id, message, from)
        }

        //新消息回调
        if (needCallObserver(message, from)) {
            observers.forEach {
                it.onChanged(message)
            }
        }

        //重要消息通知
        if (needNotify(message, from)) {
            // A message whose type nobody observes has no LiveData and is dropped here.
            typeObservers[message.type]?.value = message
        }
    }

    override fun queryLastMessage(): T? {
        return null
    }

    override fun removeObserver(ob: Observer<T>) {
        if (!observers.contains(ob)) {
            return
        }

        observers.remove(ob)
    }

    /**
     * Detaches the per-type sources from this merged LiveData; a source leaves the map once no
     * caller observes that type any more.
     */
    override fun unobserveMessage(ob: MediatorLiveData<T>, vararg args: Int) {
        // Types never observed are skipped and leave the counts untouched.
        args.forEach {
            typeObservers[it]?.apply {
                ob.removeSource(this)
                // Example: two registrations on type 5 give a count of 2. The first unobserve
                // leaves 1 and keeps the LiveData; the second deletes both entries.
                val refs = typeRefs.get(it) - 1
                if (refs > 0) {
                    typeRefs.put(it, refs)
                } else {
                    typeRefs.delete(it)
                    typeObservers.remove(it)
                }
            }
        }
    }

    protected open fun isShow(message: T): Boolean {
        return true
    }

    open fun onAccountChange(login: Boolean) {

    }

    /**
     * Copies each per-type value, nulls included, into the mediator held by the shared ref.
     */
    private class Forwarder<T>(private val holder: Ref.ObjectRef<MediatorLiveData<T>>) : Observer<T> {
        override fun onChanged(t: T) {
            holder.element!!.value = t
        }
    }
}
