/*
 * Prefetches a web page's configured APIs when the page URL matches a stored page config, and
 * hands the responses to the page's JavaScript. prefetchApis clears earlier state, then starts one
 * WebViewApiTask per API of the first matching config. Each task fills its query params from the
 * page URL, fetches, and stores successful JSON in mJsonCache, keyed by API URL plus sorted
 * params. The page later calls getCachedResponse, which consumes a cached entry, or
 * addPendingIfRunning, which marks a running task so that its completion is pushed to every
 * registered JsBridge as a "preFetch" event.
 */
package com.netease.cloudmusic.core.webcache.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.netease.cloudmusic.async.DialogAsyncTask;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.jsbridge.JsBridge;
import com.netease.cloudmusic.core.webcache.res.WebCachePrefs;
import com.netease.cloudmusic.core.webcache.vo.ApiConfig;
import com.netease.cloudmusic.core.webcache.vo.PageConfig;
import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.network.NetworkRequests;
import com.netease.cloudmusic.network.callback.JsonConverter2;
import com.netease.cloudmusic.service.IPlayliveService;
import com.netease.cloudmusic.utils.AppUrls;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewApiCacheManager {
    /**
     * Created lazily by getInstance with double-checked locking.
     */
    private static WebViewApiCacheManager sInstance;
    /**
     * Bridges that receive "preFetch" events; addCallback keeps each one only once.
     */
    private ArrayList<JsBridge> mApiRequestCallback = new ArrayList<>();
    /**
     * Full URLs of running tasks that a page asked for. A finishing task notifies bridges only if
     * its path is listed here, and removes that entry.
     */
    private List<String> mCurrentRequestPath = new ArrayList();
    /**
     * Successful responses keyed by API URL with appended sorted params; an entry is removed when
     * it is read.
     */
    private Map<String, String> mJsonCache = new TreeMap();
    private List<PageConfig> mPageConfigs;
    /**
     * Weak references let finished tasks be collected. WeakReference keeps identity equality, so
     * removeTask compares referents instead of relying on set lookup.
     */
    private Set<WeakReference<WebViewApiTask>> mTasks;

    /**
     * Loads only while unset, so configs already given to setApiConfig are not overwritten.
     */
    private void loadPageConfigs() {
        if (this.mPageConfigs != null) {
            return;
        }
        this.mPageConfigs = ApiCacheUtils.readPageConfigs();
    }

    private WebViewApiCacheManager() {
        this.mTasks = new HashSet();
        loadPageConfigs();
    }

    public static WebViewApiCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (WebViewApiCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new WebViewApiCacheManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Params become strings in a TreeMap, so they are appended sorted by key, like the tasks'
     * cache keys. For example, url "u" with {"b":2,"a":1} gives "u?a=1&b=2".
     */
    public String buildUrl(String url, JSONObject params) {
        Map<String, String> completeParams = new TreeMap<>();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                completeParams.put(key, params.optString(key));
            }
        }
        return appendParams(url, completeParams);
    }

    /**
     * Each pair is added with Uri.Builder.appendQueryParameter, which encodes it; null or empty
     * params return the URL unchanged.
     */
    private String appendParams(String url, Map<String, String> params) {
        if (params != null && params.size() != 0) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.build().toString();
        }
        return url;
    }

    /**
     * Returns the version of the first config whose page occurs in pageUrl (or of any config when
     * pageUrl is empty) that also lists an API whose URL occurs in url; otherwise null.
     */
    public String getVersionForUrl(String pageUrl, String url) {
        List<PageConfig> list;
        if (url != null && (list = this.mPageConfigs) != null && list.size() != 0) {
            for (PageConfig pageConfig : this.mPageConfigs) {
                if (TextUtils.isEmpty(pageUrl) || pageUrl.contains(pageConfig.getPage())) {
                    List<ApiConfig> apiConfigList = pageConfig.getApiList();
                    for (ApiConfig apiConfig : apiConfigList) {
                        if (url.contains(apiConfig.getUrl())) {
                            return pageConfig.getVersion();
                        }
                    }
                    continue;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * A hit is a cache key that the built request URL ends with, so a request URL with an extra
     * leading scheme or host still matches. Keys are scanned in sorted order and the first hit
     * wins. The entry is removed, so a second identical call returns null.
     */
    public String getCachedResponse(String url, JSONObject params) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String requestUrl = buildUrl(url, params);
        Logger2.error("WebViewApiCacheManager", "getWebCache. url = " + requestUrl);
        String json = null;
        Iterator<String> it = this.mJsonCache.keySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String s = it.next();
            if (requestUrl.endsWith(s)) {
                json = this.mJsonCache.remove(s);
                break;
            }
        }
        Logger2.error("WebViewApiCacheManager", "getWebCache. result = " + json);
        return json;
    }

    /**
     * A task's path is set inside doWork, so a task that has not reached that point is skipped. A
     * match records the path so that the task's onSuccess or onError pushes its result as a
     * "preFetch" event.
     */
    public boolean addPendingIfRunning(String url, JSONObject params) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String requestUrl = buildUrl(url, params);
        Iterator<WeakReference<WebViewApiTask>> it = this.mTasks.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            WeakReference<WebViewApiTask> t = it.next();
            if (t != null && t.get() != null && t.get().getPath() != null && requestUrl.contains(t.get().getPath())) {
                this.mCurrentRequestPath.add(t.get().getPath());
                Log.d("WebViewApiCacheManager", "mApiRequestCallback add: " + t.get().getPath());
                return true;
            }
        }
        return false;
    }

    public void addCallback(JsBridge engine) {
        if (engine == null) {
            return;
        }
        if (!this.mApiRequestCallback.contains(engine)) {
            this.mApiRequestCallback.add(engine);
        }
    }

    public void removeCallback(JsBridge engine) {
        if (engine == null) {
            return;
        }
        if (this.mApiRequestCallback.contains(engine)) {
            this.mApiRequestCallback.remove(engine);
        }
    }

    /**
     * Also runs at the start of every prefetchApis, so responses, pending paths and task
     * references from an earlier page are dropped first.
     */
    public void clearCache() {
        this.mJsonCache.clear();
        this.mCurrentRequestPath.clear();
        cancelAllTasks();
    }

    /**
     * Live tasks get cancel(true); then every reference is dropped, including those whose task was
     * already collected.
     */
    public void cancelAllTasks() {
        Log.d("WebViewApiCacheManager", "clearAllTask, size: " + this.mTasks.size());
        if (this.mTasks.size() == 0) {
            return;
        }
        Iterator<WeakReference<WebViewApiTask>> it = this.mTasks.iterator();
        while (it.hasNext()) {
            WeakReference<WebViewApiTask> task = it.next();
            if (task.get() != null) {
                task.get().cancel(true);
            }
        }
        this.mTasks.clear();
    }

    public void release() {
        clearCache();
    }

    public void prefetchIfConfigured(String url) {
        if (ApiCacheUtils.isUrlMatchingPage(url, this.mPageConfigs)) {
            prefetchApis(url);
        }
    }

    /**
     * Clearing comes before the empty check, so an empty URL still wipes state. Query values come
     * from Uri.getQueryParameter, which returns the first value of a repeated key, and one map is
     * shared by all tasks. Tasks are started only for the first config whose qa-rewritten page
     * occurs in the URL and whose API list is non-empty; a match with an empty list keeps
     * scanning.
     */
    public void prefetchApis(String currentUrl) {
        clearCache();
        Log.d("WebViewApiCacheManager", "downloadWebCacheApi: " + currentUrl);
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }
        HashMap<String, String> originalParams = new HashMap<>();
        Uri mCurrentUri = Uri.parse(currentUrl);
        Set<String> keys = mCurrentUri.getQueryParameterNames();
        for (String key : keys) {
            originalParams.put(key, mCurrentUri.getQueryParameter(key));
        }
        for (PageConfig pageConfig : this.mPageConfigs) {
            String webH5Page = ApiCacheUtils.replaceQaHost(pageConfig.getPage());
            if (currentUrl.contains(webH5Page)) {
                List<ApiConfig> apiConfigList = pageConfig.getApiList();
                if (apiConfigList != null && apiConfigList.size() != 0) {
                    for (ApiConfig apiConfig : apiConfigList) {
                        WebViewApiTask task = new WebViewApiTask(AppContext.getContext(), originalParams);
                        task.execute(apiConfig);
                        this.mTasks.add(new WeakReference<>(task));
                        Log.d("WebViewApiCacheManager", "downloadWebCacheApi api path: " + apiConfig.getUrl());
                    }
                    return;
                }
            }
        }
    }

    /**
     * Also persisted as JSON through WebCachePrefs, which readPageConfigs loads when a new
     * instance is built.
     */
    public void setApiConfig(List<PageConfig> configList) {
        this.mPageConfigs = configList;
        String jsonString = JSON.toJSONString(configList);
        Log.d("WebViewApiCacheManager", "setApiConfig, size: " + configList.size() + ", jsonStr: " + jsonString);
        WebCachePrefs.setApiConfig(jsonString);
    }

    /**
     * One task per ApiConfig. path holds the full request URL once doWork builds it, and serves
     * both as the cache key and as the entry matched in mCurrentRequestPath.
     */
    private class WebViewApiTask extends DialogAsyncTask<ApiConfig, Void, String> {
        private String path;
        private HashMap<String, String> params;

        private WebViewApiTask(Context context, HashMap<String, String> params) {
            super(context);
            this.params = params;
        }

        public String getPath() {
            return this.path;
        }

        @Override // com.netease.cloudmusic.async.DialogAsyncTask
        protected String doWork(final ApiConfig... params) {
            final ApiConfig config = params[0];
            String path = ApiCacheUtils.stripApiPrefix(config.getUrl());
            if (path == null) {
                return null;
            }
            try {
                if (config.getUrl().contains(AppUrls.PLAYLIVE_API_MARK)) {
                    Map<String, String> playliveQueryParams = ApiCacheUtils.resolveParams(config, this.params);
                    this.path = WebViewApiCacheManager.this.appendParams(config.getUrl(), playliveQueryParams);
                    Log.d("WebViewApiCacheManager", "downloadWebCacheApi start, url: " + this.path);
                    IPlayliveService mService = ServiceLocator2.getService("playlive", IPlayliveService.class);
                    // The service result is parsed as JSON here, so a non-JSON reply throws and is
                    // caught below.
                    JSONObject liveJson = new JSONObject(mService.liveApi(path, playliveQueryParams));
                    if (liveJson.optInt("code") != 200) {
                        return null;
                    }
                    String jsonResult = liveJson.toString();
                    Map<String, String> map = WebViewApiCacheManager.this.mJsonCache;
                    String appendParams = WebViewApiCacheManager.this.appendParams(config.getUrl(), playliveQueryParams);
                    map.put(appendParams, jsonResult);
                    Log.d("WebViewApiCacheManager", "jsonResult: " + jsonResult);
                    Log.d("WebViewApiCacheManager", "downloadWebCacheApi end, path: " + this.path);
                    return jsonResult;
                }
                final Map<String, String> queryParams = ApiCacheUtils.resolveParams(config, this.params);
                this.path = WebViewApiCacheManager.this.appendParams(config.getUrl(), queryParams);
                Log.d("WebViewApiCacheManager", "downloadWebCacheApi start, url: " + this.path);
                // Query params are passed separately from the stripped path, and the converter
                // caches the response before returning it.
                return NetworkRequests.newRequest(path).setTimeout(10000).addQueryParams(queryParams).parseResponse(new JsonConverter2<String>() {
                    @Override // com.netease.cloudmusic.network.callback.JsonConverter2
                    public String convert(JSONObject jsonObject) {
                        if (jsonObject.optInt("code") != 200) {
                            return null;
                        }
                        String jsonResult = jsonObject.toString();
                        Map map = WebViewApiCacheManager.this.mJsonCache;
                        String appendParams = WebViewApiCacheManager.this.appendParams(config.getUrl(), queryParams);
                        map.put(appendParams, jsonResult);
                        Log.d("WebViewApiCacheManager", "jsonResult: " + jsonResult);
                        Log.d("WebViewApiCacheManager", "downloadWebCacheApi end, path: " + WebViewApiTask.this.path);
                        return jsonResult;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override // com.netease.cloudmusic.async.DialogAsyncTask
        protected void onError(Throwable error) {
            Log.d("WebViewApiCacheManager", "WebViewApiTask onError: " + error.toString());
            WebViewApiCacheManager.this.removeTask(this);
            if (WebViewApiCacheManager.this.mCurrentRequestPath.contains(this.path)) {
                WebViewApiCacheManager.this.mCurrentRequestPath.remove(this.path);
                for (JsBridge jsBridge : WebViewApiCacheManager.this.mApiRequestCallback) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("path", this.path);
                        jsonObject.put("data", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsBridge.dispatchEvent("preFetch", jsonObject.toString());
                }
            }
        }

        @Override // com.netease.cloudmusic.async.DialogAsyncTask
        protected void onSuccess(String result) {
            Log.d("WebViewApiCacheManager", "WebViewApiTask realOnPostExecute: " + result);
            WebViewApiCacheManager.this.removeTask(this);
            if (WebViewApiCacheManager.this.mCurrentRequestPath.contains(this.path)) {
                WebViewApiCacheManager.this.mCurrentRequestPath.remove(this.path);
                for (JsBridge jsBridge : WebViewApiCacheManager.this.mApiRequestCallback) {
                    Log.d("WebViewApiCacheManager", "WebViewApiTask realOnPostExecute onEvent");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("path", this.path);
                        jsonObject.put("data", result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsBridge.dispatchEvent("preFetch", jsonObject.toString());
                }
            }
        }
    }

    /**
     * Removes the first reference whose referent is this exact task.
     */
    private void removeTask(WebViewApiTask task) {
        Log.d("WebViewApiCacheManager", "removeTask, size: " + this.mTasks.size());
        if (this.mTasks.size() == 0) {
            return;
        }
        Iterator<WeakReference<WebViewApiTask>> it = this.mTasks.iterator();
        while (it.hasNext()) {
            WeakReference<WebViewApiTask> t = it.next();
            if (t.get() == task) {
                it.remove();
                Log.d("WebViewApiCacheManager", "removeTask, remove: " + task.getPath());
                return;
            }
        }
    }
}
