/*
 * Resolves a push URL to a list of stream addresses and reports it through a callback once. The
 * lookup runs on a HandlerThreads handler while a timeout task waits on a ThreadManager handler;
 * whichever first flips the shared AtomicBoolean delivers the result, and the other does nothing.
 * A timeout, an empty reply or a failed lookup falls back to a single entry holding the source
 * URL.
 */
package app.gslb2;

import android.text.TextUtils;

import app.PushConfig;
import app.config.AppConfig;
import com.netease.cloudmusic.log.Logger2;
import app.stream.StreamUrlInfo;
import app.stream.callback.StreamUrlCallback;
import app.thread.HandlerThreads;
import app.thread.ThreadManager;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class PushPreloadUtils {

    public static void queryPushGslbUrl(final String url, final StreamUrlCallback callback) {
        Logger2.e("PushPreloadUtils", "queryPushGslbUrl，url: " + url);
        final CopyOnWriteArrayList<String> urls = new CopyOnWriteArrayList<>();
        final CopyOnWriteArrayList<StreamUrlInfo> streamUrls = new CopyOnWriteArrayList<>();
        // An empty or null URL answers at once with two nulls; no lookup or timeout is scheduled.
        if (TextUtils.isEmpty(url)) {
            callback.onStreamUrl(null, null);
            return;
        }

        final long startTime = System.currentTimeMillis();
        // Shared by both tasks; compareAndSet lets only the first of them call the callback.
        final AtomicBoolean responded = new AtomicBoolean(false);
        final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                // The timeout wins: the lookup may still be running and its result will be
                // ignored, so the source URL is returned alone with zeroed metrics.
                if (responded.compareAndSet(false, true)) {
                    Logger2.e("PushPreloadUtils", "queryPushGslbUrl onResponse time out");
                    StreamUrlInfo streamUrlInfo = new StreamUrlInfo();
                    streamUrlInfo.url = url;
                    streamUrlInfo.cdnType = "unknown";
                    streamUrlInfo.useTime = 0;
                    streamUrlInfo.priority = 0;
                    streamUrlInfo.serialNumber = 0;
                    streamUrls.add(streamUrlInfo);
                    urls.add(url);
                    // The stats log is built with no response, since none has arrived yet.
                    GslbStatistics2.setRequestInfo(null);
                    Object statsLog = GslbStatistics2.buildConnectStatsLog();
                    GslbStatistics2.setGslbDuration(statsLog, System.currentTimeMillis() - startTime);
                    callback.onStreamUrl(streamUrls, statsLog);
                    Logger2.e("PushPreloadUtils", "queryPushGslbUrl timeOut onStreamUrl source url: " + url);
                }
            }
        };
        // The delay comes from PushConfig.getGslbTimeout() and runs independently of GslbManager's
        // own connect and read timeouts.
        ThreadManager.getInstance().getHandler().postDelayed(timeoutTask, PushConfig.getGslbTimeout());
        // 不管成功或者失败都要返回
        HandlerThreads.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Blocks this handler thread for the whole lookup, including GslbManager's backup
                // retry.
                GslbResponse response = new GslbManager().requestPushUrl(false, url, AppConfig.getInstance().getNetworkType());
                //可能执行结束的时候已经超时了(如果超时的话，那么会用源地址返回)
                GslbStatistics2.setRequestInfo(response);
                // The lookup wins: the pending timeout is removed, and even if it had already
                // started, its compareAndSet would fail.
                if (responded.compareAndSet(false, true)) {
                    Logger2.e("PushPreloadUtils", "queryPushGslbUrl onResponse not time out");
                    ThreadManager.getInstance().getHandler().removeCallbacks(timeoutTask);
                    // Nodes are copied in the order the response lists them, so the backup CDN
                    // node ends up last.
                    if (response != null && response.servers != null) {
                        for (GslbServerChooser.ServerNode node : response.servers) {
                            urls.add(node.url);
                            StreamUrlInfo streamUrlInfo = new StreamUrlInfo();
                            streamUrlInfo.url = node.url;
                            streamUrlInfo.cdnType = node.cdnType.name();
                            streamUrlInfo.useTime = node.useTime;
                            streamUrlInfo.priority = node.priority;
                            streamUrlInfo.serialNumber = node.serialNumber;
                            streamUrls.add(streamUrlInfo);
                        }
                    }
                    // No servers, whether from a failed request or an empty list, falls back to
                    // the source URL with the same zeroed fields as the timeout path.
                    if (urls.size() == 0) {
                        urls.add(url);
                        StreamUrlInfo streamUrlInfo = new StreamUrlInfo();
                        streamUrlInfo.url = url;
                        streamUrlInfo.cdnType = "unknown";
                        streamUrlInfo.useTime = 0;
                        streamUrlInfo.priority = 0;
                        streamUrlInfo.serialNumber = 0;
                        streamUrls.add(streamUrlInfo);
                    }
                    Object statsLog = GslbStatistics2.buildConnectStatsLog();
                    // The duration counts from before the task was posted, so waiting time on the
                    // handler is included.
                    GslbStatistics2.setGslbDuration(statsLog, System.currentTimeMillis() - startTime);
                    callback.onStreamUrl(streamUrls, statsLog);

                    StringBuilder stringBuilder = new StringBuilder();
                    // Only for logging; a trailing " ," is left after the last URL.
                    for (String url : urls) {
                        stringBuilder.append(url + " ,");
                    }
                    Logger2.e("PushPreloadUtils", "queryPushGslbUrl not timeOut onStreamUrl url: " + stringBuilder);
                }
            }
        });
    }
}
