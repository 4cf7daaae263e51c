/*
 * Describes the outcome of one page load: success flag, status, code, error and message, the
 * loaded items, and paging state via isEnd, hasMore and getNextKey.
 */
package com.netease.cloudmusic.common.list.change;

import androidx.annotation.Nullable;

import java.util.List;

public interface LoadResult<T> {

    /**
     * 是否正常加载
     */
    boolean isSuccess();

    /**
     * 返回消息
     */
    String getStatus();

    /**
     * 是否加载完毕
     */
    boolean isEnd();

    /**
     * 下一页交给对端的key
     */
    @Nullable String getNextKey();

    /**
     * 从服务器端返回的code
     */
    int getCode();

    /**
     * 已经加载完毕的数据
     */
    List<T> getData();

    /**
     * 发生的异常
     */
    Throwable getError();

    /**
     * 消息
     */
    String getMessage();

    /**
     * 是否还有下一页
     */
   boolean hasMore();

}
