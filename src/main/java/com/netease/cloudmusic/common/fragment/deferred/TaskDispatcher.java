/*
 * Contract for dispatching a Runnable with a ui flag and for testing the current thread.
 */
package com.netease.cloudmusic.common.fragment.deferred;

public interface TaskDispatcher {

    void dispatch(Runnable runnable, boolean ui);

    /**
     *  处理一下当前线程是否为ui线程，方便查看
     */
    boolean isMainThread();


}
