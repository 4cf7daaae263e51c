/*
 * Static entry points for the preload module. Most calls forward their arguments unchanged to
 * PreloadApi, while clearing and refreshing all pull preload entries go through PreloadUtil, which
 * reads the current map from PreloadApi and then removes or re-adds its ids.
 */
package app.preload;

import android.content.Context;

import app.util.PreloadUtil;

import java.util.ArrayList;

public class PreloadFacade {

    /**
     * 初始化模块
     */
    public static void init(Context context,PreloadConfig config){
        PreloadApi.init( context, config );
    }



    public static void addPreloadUrls(ArrayList<String> resIds) {
        PreloadApi.addPreloadUrls(resIds);
    }

    public static void removePreloadUrls(ArrayList<String> resIds) {
        PreloadApi.removePreloadUrls(resIds);
    }



    /**
     * 清除拉流预下载资源地址
     */
    public static void cleanAllPullPreloadUrls(){
        // Removes every id currently in the pull preload map; an empty map results in an empty
        // removal list.
        PreloadUtil.cleanAllPullPreloadUrls();
    }

    /**
     * 刷新拉流预下载资源地址
     */
    public static void refreshAllPullPreloadUrls(){
        PreloadUtil.refreshAllPullPreloadUrls();
    }

    /**
     * 获取拉流预下载url
     * @param id  资源id
     * @param useCacheFirst true `优先查找缓存`，false `优先查找线上`
     * @param callback 查询结果回调
     */
    public static void requestStreamUrls(String id, boolean useCacheFirst, PreloadApi.UrlsCallback callback) {
        // Results arrive through the callback rather than a return value, and useCacheFirst is
        // passed through as given.
        PreloadApi.getStreamUrls(id,useCacheFirst,callback);
    }

    /**
     * 设置是否只在wifi下预下载
     *
     * @param onlyWifi 是否只在wifi下预下载
     */
    public static void setWifiOnly( boolean onlyWifi) {
        PreloadApi.setWifiOnly(onlyWifi);
    }

    /**
     * 设置是启用预下载
     *
     * @param enable 是否启用
     */
    public static void setPreloadEnabled( boolean enable) {
        PreloadApi.setPreloadEnabled(enable);
    }
}
