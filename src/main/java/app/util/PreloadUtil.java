package app.util;

import app.preload.PreloadApi;
import app.util.log.Logger2;

import java.util.ArrayList;
import java.util.Map;

/**
 * Bulk operations over the pull preload map from PreloadApi: clearing removes all its ids, and
 * refreshing removes them and then adds the same ids back.
 */
public class PreloadUtil {
    /**
     * 清除全部的拉流预下载的资源地址
     */
    public static void cleanAllPullPreloadUrls() {
        Logger2.info("PreloadUtil", "cleanAllPullPreloadUrls ");
        Map<String, Integer> map = PreloadApi.getPullPreloadUrls();
        ArrayList<String> keys = new ArrayList<>(map.keySet());
        PreloadApi.removePreloadUrls(keys);
    }

    /**
     * 刷新所有的预下载的地址；
     * 思路为：先停止下载，再启动下载；
     */
    public static void refreshAllPullPreloadUrls() {
        Logger2.info("PreloadUtil", "refreshAllPullPreloadUrls ");
        Map<String, Integer> map = PreloadApi.getPullPreloadUrls();
        // The ids are copied into a separate list, so they are still available for the re-add
        // after removePreloadUrls runs.
        ArrayList<String> keys = new ArrayList<>(map.keySet());
        PreloadApi.removePreloadUrls(keys);
        PreloadApi.addPreloadUrls(keys);
    }
}
