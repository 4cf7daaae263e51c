/*
 * Plain holder of preload settings with defaults; expireMillis is 30 × 60 × 1000 = 1,800,000 ms,
 * thirty minutes.
 */
package app.preload;

public class PreloadConfig {

    //是否只在只在wifi下预下载
    public boolean wifiOnly = false;

    /**
     * 缓存失效时间，默认：1800_000 ms
     */
    public long expireMillis = 30 * 60 * 1000;

    // 轮询间隔
    public long intervalMillis = 1000;

    // 网络请求超时时间
    public long timeoutMillis = 5 * 1000;

}
