package com.netease.cloudmusic.eventcenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.netease.cloudmusic.INoProguard

interface IEventObserver<T>: INoProguard {

  /**
   * 注册通知回调，lifecycleOwner生命周期销毁时自动取消注册
   *
   * @param lifecycleOwner 短生命周期对象，如Activity、Fragment等
   * @param observer Observer实现
   */
  fun observeSticky(lifecycleOwner: LifecycleOwner, observer: Observer<T>)

  /**
   * 注册通知回调，需手动取消
   *
   * @param observer Observer实现
   */
  fun observeStickyForever(observer: Observer<T>)

  /**
   * 注册通知回调，新注册的观察者不会收到上一个粘性事件消息
   * lifecycleOwner生命周期销毁时自动取消注册
   *
   * @param lifecycleOwner 短生命周期对象，如Activity、Fragment等
   * @param observer Observer实现
   */
  fun observeNoSticky(lifecycleOwner: LifecycleOwner, observer: Observer<T>)

  /**
   * 注册通知回调，新注册的观察者不会收到上一个粘性事件消息
   * 需手动取消
   *
   * @param observer Observer实现
   */
  fun observeNoStickyForever(observer: Observer<T>)

  /**
   * 取消观察者注册
   *
   * @param observer Observer实现
   */
  fun removeObserver(observer: Observer<T>)

  /**
   * post 进程内的消息
   *
   * @param value 消息内容
   */
  fun post(value: T)

  /**
   * broadcast 消息，能通知到跨进程的 Observer
   *
   * @param value 消息内容
   */
  fun broadcast(value: T)

  fun getValue(): T

}
