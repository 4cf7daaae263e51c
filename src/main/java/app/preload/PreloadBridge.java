/*
 * Exposes two entry points, initialisation and push stream URL queries, each forwarded unchanged
 * to the matching static method of PreloadApi.
 */
package app.preload;

import android.content.Context;

public class PreloadBridge {

    public static void init(Context context, PreloadConfig config) {
        PreloadApi.init( context, config );
    }

    /**
     * 请求推流地址
     * @param id  资源id
     * @param cb  结果回调
     */
    public static void requestStreamUrl(final String id, final PreloadApi.StreamUrlCallback cb) {
        PreloadApi.requestStreamUrl(id,cb);
    }
}
