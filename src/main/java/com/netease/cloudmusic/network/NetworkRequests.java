/*
 * Static factory methods that create request objects for eapi calls, typed GET and POST requests,
 * downloads and uploads, choosing the concrete class where app modes differ. downloadSync also
 * executes the download at once on the calling worker thread.
 */
package com.netease.cloudmusic.network;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.netease.cloudmusic.network.callback.DownloadCallback;
import com.netease.cloudmusic.network.download.DownloadResult;
import com.netease.cloudmusic.network.download.UploadEntity;
import com.netease.cloudmusic.network.download.UploadInfo;
import com.netease.cloudmusic.network.exception.NetworkException;
import com.netease.cloudmusic.network.request.CookieMultipartRequest;
import com.netease.cloudmusic.network.request.DownloadRequest;
import com.netease.cloudmusic.network.request.EapiRequest;
import com.netease.cloudmusic.network.request.GetRequest2;
import com.netease.cloudmusic.network.request.MultipartRequest;
import com.netease.cloudmusic.network.request.PostRequest2;
import com.netease.cloudmusic.network.request.UploadRequest;
import com.netease.cloudmusic.utils.AppUtils2;

import java.io.IOException;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class NetworkRequests {

    public static EapiRequest newRequest(String url) {
        return new EapiRequest(url);
    }

    public static EapiRequest newRequestWithParams(String url, Map<String, String> params) {
        return newRequest(url).addQueryParams(params);
    }

    @Deprecated
    public static EapiRequest newBatchRequest() {
        return newBatchRequestWithPage(null);
    }

    /**
     * A null or empty page gives the bare "batch" path, and a page such as "home" gives
     * "batch?page=home". Either way the request allows retries.
     */
    @Deprecated
    public static EapiRequest newBatchRequestWithPage(String page) {
        EapiRequest request;
        if (TextUtils.isEmpty(page)) {
            request = new EapiRequest("batch");
        } else {
            // The page is passed as a format argument, so a percent sign inside it is copied as-is
            // rather than read as a format code.
            request = new EapiRequest(String.format("batch" + "?page=%s", page));
        }
        request.setAllowRetry(true);
        return request;
    }

    /**
     * Only constructs the request, unlike downloadSync, which also calls executeDownload.
     */
    @SuppressLint("WrongThread")
    @MainThread
    @WorkerThread
    public static DownloadRequest createDownloadTask(@NonNull com.netease.cloudmusic.network.download.DownloadRequest info, @Nullable DownloadCallback callback) {
        return new DownloadRequest(info, callback);
    }

    @WorkerThread
    public static DownloadResult downloadSync(@NonNull com.netease.cloudmusic.network.download.DownloadRequest info, @Nullable DownloadCallback callback) throws IOException, NetworkException {
        // Blocks until executeDownload returns and passes its IOException or NetworkException
        // straight to the caller.
        return new DownloadRequest(info, callback).executeDownload();
    }

    @Deprecated
    public static DownloadRequest newLegacyTask(String url) {
        return newLegacyTaskWithTimeout(url, -1L);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public static DownloadRequest newLegacyTaskWithTimeout(String url, long timeout) {
        return new DownloadRequest(url, timeout);
    }

    public static GetRequest2 newTypedRequest(String url) {
        return new GetRequest2<>(url);
    }


    /**
     * Returns null if NetworkFacade.init has not run yet.
     */
    public static NetworkFacade getNetworkFacade() {
        return NetworkFacade.getInstance();
    }


    public static PostRequest2 newGenericRequest(String url) {
        return new PostRequest2<>(url);
    }


    /**
     * Outside default mode the cookie-carrying multipart subclass is used; in default mode the
     * plain MultipartRequest is used.
     */
    public static MultipartRequest createRequestHandler(UploadEntity entity) {
        if (!AppUtils2.isDefaultMode()) {
            return new CookieMultipartRequest(entity);
        }
        return new MultipartRequest(entity);
    }

    public static UploadRequest createResponseHandler(UploadInfo response) {
        return new UploadRequest(response);
    }
}
