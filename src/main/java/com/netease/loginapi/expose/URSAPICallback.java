package com.netease.loginapi.expose;

/**
 * SDK接口的结果回调(主线程)
 */
public interface URSAPICallback {
    /**
     * @param api    接口
     * @param result 接口返回的数据
     * @param tag    调用时附带的标记
     */
    void onSuccess(URSAPI api, Object result, Object tag);

    /**
     * @param api      接口
     * @param type     错误类型: {@link URSException#IO_EXCEPTION} 等
     * @param code     错误码
     * @param message  错误信息
     * @param tag      调用时附带的标记
     * @param errorInfo 服务器返回的错误详情, 可为null
     */
    void onError(URSAPI api, int type, int code, String message, Object tag, Object errorInfo);
}
