package com.netease.cloudmusic.network.callback;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.netease.cloudmusic.network.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 执行顺序：{@link #checkResponse(Response)}
 * ->{@link #onSuccessBackground(Object, Call, Response)}->{@link #onSuccess(Object, Call, Response)}
 * /{@link #onErrorResponse(Call, Response, Exception)}->{@link #onComplete(Object, Exception)}
 *
 * @param <T> {@link com.netease.cloudmusic.network.unzip.ResponseParser#parse(BaseRequest, Response)}的解析结果类型
 */
public abstract class ResponseCallback<T> {

    /**
     * 於{@link #onSuccessBackground(Object, Call, Response)} 前调用, 检查Http状态是否成功，只有调用成功才会回调
     * {@link #onSuccessBackground(Object, Call, Response)} 等后续方法
     * 子类可重写该方法以自定义前置result校验
     *
     * @param response 返回结果
     * @return 如果返回true，将继续回调 {@link #onSuccessBackground(Object, Call, Response)} 等后续方法，否则将回调 {@link #onErrorResponse(Call, Response, Exception)}
     */
    public boolean checkResponse(Response response) {
        // True only for HTTP codes 200 to 299. Subclasses can widen this, as DownloadCallback does
        // for 416.
        return response.isSuccessful();
    }

    /**
     * 请求发起前调用,可以在这个方法里做一些预处理
     *
     * @param request 发起请求
     */
    public void onStart(BaseRequest request) {

    }

    /**
     * 接口调用成功的时候会回调该接口，运行在主线程。
     * 如需处理结果的解析和存储，请使用{@link #onSuccessBackground(Object, Call, Response)}方法。
     *
     * @param t        请求结果
     * @param call     OkHttp的请求任务，可用于分析网络请求的耗时等信息
     * @param response OkHttp的请求结果，可用于分析网络请求的Header等信息
     */
    @MainThread
    public abstract void onSuccess(T t, Call call, Response response);

    /**
     * 接口调用成功的时候会回调该接口，运行在后台线程（OkHttp解析返回数据使用的线程池）。
     * 因此可以在这个方法里处理返回结果的解析和存储。
     *
     * @param t        请求结果
     * @param call     OkHttp的请求任务，可用于分析网络请求的耗时等信息
     * @param response OkHttp的请求结果，可用于分析网络请求的Header等信息
     */
    @WorkerThread
    public abstract void onSuccessBackground(T t, Call call, Response response);

    /**
     * 请求失败，除了{@link #onSuccess(Object, Call, Response)}中回调成功的会话外，包括请求无法正常发出、body解析异常、{@link #checkResponse(Response)}失败等情况，都会回调该方法。
     * 此方法运行在主线程
     *
     * @param call     OkHttp的请求任务，可用于分析网络请求的耗时等信息
     * @param response OkHttp的请求结果，可用于分析网络请求的Header等信息，如果发生IOException等未收到服务端响应的情况，该参数为{@code null}
     * @param e        请求失败的原因
     */
    public void onErrorResponse(Call call, Response response, Exception e) {
    }

    /**
     * 操作完成，包括成功和失败，都会触发此处的回调。
     * 如果需要区分不同的回调类型，请借助实现类各自回调函数中的传参即可
     * 此方法运行在主线程
     *
     * @param t 请求结果
     * @param e 请求失败的原因，可能为{@code null}，表示请求成功
     */
    public void onComplete(T t, Exception e) {
        // The default only prints the failure. A null e means the request succeeded.
        if (e != null) {
            e.printStackTrace();
        }
    }

    /**
     * IOException等业务外的问题回调的方法
     */
    public void onFailure(Call call, Exception e){}

}
