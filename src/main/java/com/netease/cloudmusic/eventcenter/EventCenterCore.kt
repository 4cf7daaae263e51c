/*
 * Keeps one event observer per string key and hands it out either directly by key or through a
 * dynamic proxy over a channel interface. The proxy maps each interface method to a key made of
 * the interface name and the method name, and reads the element type from the method's generic
 * return type. Both paths end in the synchronized keyed lookup, and entries are never removed.
 * init stores the context and registers the receiver that feeds broadcasts from other processes
 * back into this same map.
 */
package com.netease.cloudmusic.eventcenter

import android.content.Context
import com.netease.cloudmusic.eventcenter.ipc.ReceiverRegistrar
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy

internal object EventCenterCore : IEventCenter {

    private val liveDataMap by lazy { HashMap<String, EventObserverImpl<*>>() }

    private val methodCache = HashMap<Method, Class<*>>()

    lateinit var mContext: Context

    /**
     * Returns X when the method is declared to return IEventObserver<X>. For example,
     * IEventObserver<String> gives String, and any other return type gives null.
     */
    internal fun getRawReturnType(method: Method): Class<*>? {
        method.genericReturnType.let { genericReturnType ->
            if (genericReturnType is ParameterizedType) {
                val rawType = genericReturnType.rawType
                if (rawType == IEventObserver::class.java && genericReturnType.actualTypeArguments.size == 1) {
                    return TypeResolver.toRawClass(genericReturnType.actualTypeArguments[0])
                }
            }
        }
        return null
    }

    override fun get(key: String): IEventObserver<Any> {
        return get(key, Any::class.java)
    }

    fun init(mContext: Context) {
        this.mContext = mContext
        ReceiverRegistrar().register(mContext)
    }

    override fun <T> of(service: Class<T>): T {
        if (!service.isInterface) {
            throw IllegalArgumentException("Channel must be interfaces.")
        }
        if (service.interfaces.isNotEmpty()) {
            throw IllegalArgumentException("Channel must not extend other interfaces.")
        }
        return Proxy.newProxyInstance(service.classLoader, arrayOf(service),
                object : InvocationHandler {
                    override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any {
                        // Methods declared on Object, such as toString or hashCode, run on the
                        // handler itself instead of becoming channels.
                        if (method.declaringClass == Any::class.java) {
                            return method.invoke(this, *(args ?: emptyArray()))
                        }

                        // A cache miss resolves the type and stores it. A method that does not
                        // return IEventObserver<X> throws here.
                        val rawReturnType = methodCache[method]
                                ?: getRawReturnType(method)?.also { methodCache[method] = it }
                        ?: throw IllegalArgumentException("Method {$method} not found.")

                        // For example, method login on com.a.Events gives the key
                        // "com.a.Events-login". Interfaces without a canonical name use their
                        // simple name instead.
                        val name = "${service.canonicalName ?: service.simpleName}-${method.name}"
                        return get(name, rawReturnType)
                    }
                }
        ) as T
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    override fun <T> get(key: String, clazz: Class<T>): IEventObserver<T> {
        // clazz only fixes the static type, so an existing observer is returned whatever type it
        // was first created with.
        return if (liveDataMap[key] != null) {
            liveDataMap[key] as IEventObserver<T>
        } else {
            EventObserverImpl<T>(key).also { liveDataMap[key] = it }
        }
    }
}
