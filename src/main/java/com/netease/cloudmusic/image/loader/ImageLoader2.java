/*
 * Process-wide entry point that builds the fetcher router and dispatcher, then turns each request
 * into a FetchTask started through ImageDispatcher.proceed. init must run before load or loadAll,
 * because the router and dispatcher are created only there.
 */
package com.netease.cloudmusic.image.loader;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.netease.cloudmusic.common.AppPaths;
import com.netease.cloudmusic.common.ArgsFormatter;
import com.netease.cloudmusic.common.TaskExecutor;
import com.netease.cloudmusic.image.loader.batch.PendingRequestDispatcher;
import com.netease.cloudmusic.network.NetworkRequests;
import com.netease.cloudmusic.utils.AppUtils2;

import java.util.concurrent.Executors;

public class ImageLoader2 {

    private static ImageLoader2 instance;
    private FetcherRouter router;
    private ImageDispatcher dispatcher;
    private String cachePath;

    private ImageLoader2() {
    }

    /**
     * The instance is created on the first call, and the same one is returned afterwards.
     */
    public static ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void init(String cache) {
        ExecutorConfig.Builder builder = new ExecutorConfig.Builder();
        // Decode work reuses Fresco's decode executor, and network work uses the OkHttp client's
        // dispatcher pool. Disk work gets its own fixed pool of six threads, which is created anew
        // on each init call.
        builder.setDecodeExecutor(Fresco.getImagePipeline().getConfig().getExecutorSupplier().forDecode())
                .setNetworkExecutor(NetworkRequests.getNetworkFacade().getOkHttpClient().dispatcher().executorService())
                .setBackgroundExecutor(TaskExecutor.DEFAULT_EXECUTOR)
                .setDiskExecutor(Executors.newFixedThreadPool(6));
        this.router = new FetcherRouter();
        this.dispatcher = new ImageDispatcher(builder.build());
        // A null or empty cache path falls back to the internal or external image cache directory,
        // as AppUtils2.useInternalCache decides.
        if (TextUtils.isEmpty(cache)) {
            if (AppUtils2.useInternalCache()) {
                cache = ArgsFormatter.IMAGE_CACHE_DIR;
            } else {
                cache = AppPaths.imageCacheDir;
            }
        }
        this.cachePath = cache;
    }

    public void load(ImageRequest2 request) {
        // Exceptions from building the task or from the synchronous part of proceed are printed
        // and not rethrown.
        try {
            dispatcher.proceed(router.createTask(request), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAll(Context context, ImageRequest2... requests) {
        if (requests == null) {
            return;
        }
        // A null array does nothing, and a single request skips the batch registration. Larger
        // batches are registered with PendingRequestDispatcher before any of them starts. Unlike
        // load, nothing here catches exceptions.
        if (requests.length == 1) {
            dispatcher.proceed(router.createTask(requests[0]), true);
        } else {
            PendingRequestDispatcher.waitFor(context, dispatcher.getMainHandler(), requests);
            for (ImageRequest2 request : requests) {
                dispatcher.proceed(router.createTask(request), true);
            }
        }
    }
}
