/*
 * AsyncCommsImpl checks isNeeded before every request and runs execute only when it is true.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;

/**
 * 请求前必须先完成的任务(如SDK初始化), 在请求所在的后台线程中同步执行
 */
public interface Pretask {
    URSAPI getAPI();

    /** 任务是否还需要执行 */
    boolean isNeeded();

    /** 执行任务, 返回其结果 */
    Object execute() throws URSException;
}
