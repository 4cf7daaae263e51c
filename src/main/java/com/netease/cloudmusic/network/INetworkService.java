package com.netease.cloudmusic.network;

import com.netease.cloudmusic.INoProguard;
import com.netease.cloudmusic.network.exception.CMNetworkIOException;
import com.squareup.moshi.Moshi;

import retrofit2.Retrofit;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Service contract for the network layer; NetworkFacade.init registers an implementation of it
 * with ServiceLocator2, so callers look it up rather than construct one.
 */
public interface INetworkService extends INoProguard {
    /**
     * Distinct bit values, so the two log kinds can be combined or tested with bitwise operators,
     * e.g. FEEDBACK_LOG | NETWORK_LOG is 0x3.
     */
    int FEEDBACK_LOG = 0x000001;
    int NETWORK_LOG = 0x000002;


    /**
     * 获取 Moshi对象
     *
     * @return Moshi对象
     */
    Moshi getMoshi();

    /**
     * Returns the instance typed Retrofit that NetworkFacade hands out as the API retrofit.
     */
    Retrofit getApiRetrofit();

    /**
     * Same kind of instance as getApiRetrofit, named for use where HttpDNS is not wanted.
     */
    Retrofit getApiRetrofitWithoutHttpDNS();

    /**
     * Cookie是否存在
     * @param name Cookie名称
     * @return Cookie存在返回true，不存在false
     */
    boolean cookieExists(String name);

    /**
     * 使Cookie失效
     * @param name Cookie名称
     */
    void expireCookie(String name);

    /**
     * 返回客户端已设置的所有Cookies
     * @return Cookies列表
     */
    List<Cookie> getAllCookies();

    /**
     * 返回客户端保存的 Cookie
     */
    String getLoginCookie();


    /**
     * GET 请求
     *
     * @param url 请求地址
     * @return 返回 Response类型的内容
     */
    Response get(String url) throws CMNetworkIOException;


    /**
     * Post接口
     *
     * @param url - url
     * @param query - 查询参数
     * @param body - post 内容
     * @return 返回 Response类型的内容, 请注意关闭{@link Response#close()}
     */
    Response post(String url, Map<String, String> query, String body) throws CMNetworkIOException;


    /**
     * 传入url下载文件
     *
     * @param url      - 请求url
     * @param saveFile - 存储文件
     * @return 下载结果
     */
    boolean download(String url, File saveFile);


    /**
     * 获取图片
     * @param url 图片路径
     * @return 返回网络请求的Call
     */
    Call getImageCall(String url);

    /**
     * 通过API连接服务端
     *
     * @param url    - 待调用的API
     * @param params - 请求参数
     * @return 返回的字符串
     */
    String api(String url, Map<String, String> params) throws CMNetworkIOException;


    /**
     * 调用 batch 接口
     * @param params batch请求参数
     * @return 后台请求结果
     */
    String batch(Map<String, String> params) throws CMNetworkIOException;

    /**
     * The caller owns the returned Response and should close it, as with post.
     */
    Response upload(String url, byte[] compress) throws CMNetworkIOException;

    /**
     * 退出登陆时调用
     */
    void logout();


    /**
     * 手动保存cookie到本地
     *
     * @param key   cookie key
     * @param value cookie value，值
     */
    void saveCookie(String key, String value);


    /**
     * 获取OkHttpClient
     * @return OkHttpClient
     */
    OkHttpClient getOkHttpClient();

    /**
     * 返回当前可用的数据类型
     * @return 当前可用的数据类型
     */
    int getAvailableDataPackageType();

    /**
     * 判断数据套餐是否可用，并且在用移动流量
     * @return 是否在使用
     */
    boolean isDataPackageAvailableAndInMobile();


    /**
     * 上传反馈日志文件
     *
     * @param fileBytes - 文件byte[]
     * @return 返回是否完成上传
     */
    boolean uploadFeedBackLog(File file, byte[] fileBytes,int type);

    /**
     * 上传统计日志文件
     *
     * @param url - 请求uri
     * @param fileBytes  - 文件 file byte
     * @return 是否上传结果
     */
    boolean uploadStatisticLog(String url, byte[] fileBytes);
}
