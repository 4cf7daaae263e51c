/*
 * Lazily created singleton that resolves URLs on a worker pool and hands each result back on the
 * main thread. init must be called first: it builds the pool and a Handler on the context's main
 * looper, then sets ready, after which further init calls do nothing. fetch wraps the URL and
 * callback in a ResolveTask, which runs its own GslbManager.makeRequest on a pool thread and posts
 * the result to the main handler.
 */
package app.gslb;

import android.content.Context;
import android.os.Handler;

import app.thread.PoolExecutor;

public class GslbFetcher {

    private static GslbFetcher instance;

    private boolean ready = false;
    private Handler mainHandler;
    private PoolExecutor executor;

    private GslbFetcher() {}

    public static synchronized GslbFetcher getInstance() {
        if (instance == null) {
            instance = new GslbFetcher();
        }

        return instance;
    }

    /**
     * 解析 URL，获取播放地址
     *
     * @param url  URL
     */
    public void fetch(String url, ResultCallback callback) {
        // Before init the request is dropped and the callback never runs.
        if (!ready) {
            return;
        }

        executor.execute(new ResolveTask(url, callback));
    }

    /**
     * 初始化
     *
     * @param context   {@link Context}
     * @param threadNum 线程数量
     */
    public void init(Context context, int threadNum) {
        if (ready) {
            return;
        }

        // A zero or negative count is raised to 1, e.g. init(ctx, 0) passes 1 to the pool config.
        if (threadNum <= 0) {
            threadNum = 1;
        }

        PoolExecutor.PoolConfig poolConfig = new PoolExecutor.PoolConfig(
                4,
                threadNum,
                10000,
                true
        );
        executor = new PoolExecutor("PRE_LOAD_TASK_EXECUTOR", poolConfig);
        mainHandler = new Handler(context.getMainLooper());

        ready = true;
    }

    public class ResolveTask implements Runnable {
        private String url;
        private ResultCallback callback;

        public ResolveTask(String url, ResultCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void run() {
            final GslbManager gslbManager = new GslbManager();
            final StreamEnums result = gslbManager.makeRequest(url);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null callback is allowed; the request still runs and its result is
                    // discarded.
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            });
        }
    }

    public interface ResultCallback {
        void onResult(StreamEnums result);
    }
}
