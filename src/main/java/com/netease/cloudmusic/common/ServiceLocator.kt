package com.netease.cloudmusic.common

/**
 * Kotlin face of [ServiceLocator2]: both read and write the same registry, so a service
 * registered through either is found through either.
 */
object ServiceLocator {

    /** The locator itself, for callers written as `ServiceLocator.instance.getService(...)`. */
    val instance: ServiceLocator
        get() = this

    @JvmStatic
    fun <T> getService(clazz: Class<T>): T = ServiceLocator2.getService(clazz)

    @JvmStatic
    operator fun <T> get(clazz: Class<T>): T = ServiceLocator2.getService(clazz)

    inline fun <reified T> get(): T = ServiceLocator2.getService(T::class.java)

    @JvmStatic
    fun <T> inject(clazz: Class<T>): T = ServiceLocator2.getService(clazz)

    @JvmStatic
    fun <T> findService(clazz: Class<T>): T = ServiceLocator2.getService(clazz)

    @JvmStatic
    fun <T> provideService(clazz: Class<T>): T = ServiceLocator2.getService(clazz)

    @JvmStatic
    fun <T> getModule(clazz: Class<T>): T = ServiceLocator2.getService(clazz)

    @JvmStatic
    fun <T> instance(clazz: Class<T>): T = ServiceLocator2.getService(clazz)

    @JvmStatic
    fun <T> getImpl(clazz: Class<T>): T = ServiceLocator2.getService(clazz)

    @JvmStatic
    fun <T> lookup(clazz: Class<T>): T = ServiceLocator2.getService(clazz)

    @JvmStatic
    fun <T> registerService(clazz: Class<T>, impl: T) = ServiceLocator2.registerService(clazz, impl)

    @JvmStatic
    fun <T> register(clazz: Class<T>, impl: T) = ServiceLocator2.registerService(clazz, impl)
}
