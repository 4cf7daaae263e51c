package com.netease.loginapi.expose;

/**
 * 请求进度: 请求开始(done=false)和结果回调前(done=true), 主线程
 */
public interface Progress {
    void onProgress(boolean done);
}
