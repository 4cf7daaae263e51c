/*
 * Uploads log files in one multipart request of at most five files and reports which file names
 * the server accepted. The JSON "data" field is parsed into an UploadResult holding those names, a
 * rate value and the request count. When the server answers with code 401 on the first pass, the
 * reported successes are kept and the first file not among them is retried alone, once. Network
 * and service exceptions are swallowed, so callers always get a result, possibly with no
 * successes.
 */
package com.netease.cloudmusic.core.statistic.encrypt;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.netease.cloudmusic.INoProguard;
import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.network.NetworkRequests;
import com.netease.cloudmusic.network.exception.NetworkException;
import com.netease.cloudmusic.network.exception.ServiceException;
import com.netease.cloudmusic.network.download.UploadInfo;
import com.netease.cloudmusic.network.request.UploadRequest;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class StatisticNetworkAgent {

    /**
     * Returns null when the response is null, "data" is missing or null, or fastjson fails to
     * parse it.
     */
    private static UploadResult parseUploadResult(JSONObject response) {
        if (response == null)
            return null;
        try {
            if (!response.isNull("data"))
                return JSON.parseObject(response.optString("data"), UploadResult.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Example: with 8 files, files 0 to 4 are sent and the other 3 are left for a later call;
     * subList is a view over the caller's list.
     */
    public static UploadResult upload(List<File> files, String url, boolean multiUpload) {
        if (files == null || files.isEmpty())
            return new UploadResult();
        //每次接口最多接受5个
        List<File> realFiles = files.subList(0, Math.min(5, files.size()));
        return uploadBatch(realFiles, url, multiUpload, false);
    }

    /**
     * isRetry limits recursion to one extra level.
     */
    private static UploadResult uploadBatch(List<File> files, String baseUrl, boolean multiUpload, boolean isRetry) {
        UploadResult result = new UploadResult();
        if (files == null || files.isEmpty())
            return result;
        String url = Uri.parse(baseUrl)
                .buildUpon()
                .appendQueryParameter("multiupload", String.valueOf(multiUpload))
                .build()
                .toString();
        UploadInfo.Builder builder = new UploadInfo.Builder(url);
        // Missing or non-regular files are skipped; if none remain, the request has no parts and
        // the result returns with requestCount 0.
        for (File f : files) {
            if (f.exists() && f.isFile()) {
                Logger2.e("StatisticNetworkAgent", String.format("upload log file=%s", f.getAbsolutePath()));
                builder.addFile(f, "multipart/form-data");
            }
        }
        UploadInfo request = builder.build();
        if (request.parts == null || request.parts.isEmpty())
            return result;
        // Counted before execution, so a request that later fails still reports 1.
        result.setRequestCount(1);
        UploadRequest req = NetworkRequests.createResponseHandler(request).setTimeout(10000);
        try {
            JSONObject responseJson = req.executeForJson();
            if (responseJson == null)
                return result;
            // A missing code defaults to 0 and is handled like any non-401 answer.
            int code = responseJson.optInt("code", 0);
            UploadResult uploadResult = parseUploadResult(responseJson);
            if (code == 401) {
                if (!isRetry) {
                    if (uploadResult != null) {
                        result.setSuccessfiles(uploadResult.successfiles);
                        result.setRate(uploadResult.rate);
                    }
                    // Example: files a, b, c with successes [a] retry b alone; c is not retried in
                    // this call. With no parsed data, the first file is retried.
                    File retry = null;
                    for (File f : files) {
                        if (result.successfiles.contains(f.getName()))
                            continue;
                        retry = f;
                        break;
                    }
                    if (retry == null)
                        return result;
                    UploadResult retryRes = uploadBatch(Collections.singletonList(retry), baseUrl, multiUpload, true);
                    if (retryRes == null)
                        return result;
                    // The retry's accepted names are appended to the list taken from the first
                    // response.
                    result.successfiles.addAll(retryRes.successfiles);
                } else {
                    // On the single-file retry, a second 401 still reports that file's name as
                    // accepted.
                    result.setSuccessfiles(Collections.singletonList(files.get(0).getName()));
                    if (uploadResult != null) {
                        result.setRate(uploadResult.rate);
                    }
                }
            } else {
                if (uploadResult != null) {
                    result.setSuccessfiles(uploadResult.successfiles);
                    result.setRate(uploadResult.rate);
                }
            }
        } catch (IOException | NetworkException | ServiceException e) {
            // The partially filled result is returned after any of these failures.
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Filled by fastjson from the response's "data"; successfiles holds bare file names, matched
     * against File.getName() by callers.
     */
    public static class UploadResult implements Serializable, INoProguard {
        private static final long serialVersionUID = -147048446772773503L;

        private List<String> successfiles = new ArrayList<>();
        private int requestCount = 0;
        private long rate;

        public long getRate() {
            return rate;
        }

        public int getRequestCount() {
            return requestCount;
        }

        public List<String> getSuccessfiles() {
            return successfiles;
        }

        public void setRate(long rate) {
            this.rate = rate;
        }

        public void setRequestCount(int requestCount) {
            this.requestCount = requestCount;
        }

        public void setSuccessfiles(List<String> successfiles) {
            this.successfiles = successfiles;
        }
    }

}
