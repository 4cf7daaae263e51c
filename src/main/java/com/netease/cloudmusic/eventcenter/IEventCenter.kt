package com.netease.cloudmusic.eventcenter

import com.netease.cloudmusic.INoProguard

interface IEventCenter : INoProguard {
    /**
     * 获取事件观察对象
     *
     * @param key 事件标识
     * @return 事件发布/订阅对象
     */
    operator fun get(key: String): IEventObserver<Any>

    /**
     * 获取事件观察对象
     *
     * @param key 事件标识
     * @param clazz 需要传递的事件参数类型
     * @return 事件发布/订阅对象
     */
    operator fun <T> get(key: String, clazz : Class<T>): IEventObserver<T>

    /**
     * 创建一个用来优雅的获取事件观察者接口回调
     *
     * @param service 用于描述可用消息通道的 kotlin 接口
     * @return 用于获取消息通道对象的代理对象
     */
    fun <T> of(service: Class<T>): T
}
