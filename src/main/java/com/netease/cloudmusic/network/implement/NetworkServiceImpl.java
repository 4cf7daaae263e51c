/*
 * Implements INetworkService by passing calls to NetworkFacade's shared cookie store, Retrofit,
 * Moshi and OkHttp instances, and to the NetworkRequests builders. The api, batch, get, post and
 * upload methods wrap any Throwable thrown while executing into CMNetworkIOException. The download
 * and log-upload methods catch exceptions instead and report failure as a boolean. Uploads share
 * one multipart entity shape from buildUploadEntityForLog (part "attach", file name "log", type
 * application/zip) and a 20-second timeout.
 */
package com.netease.cloudmusic.network.implement;

import android.net.Uri;

import com.netease.cloudmusic.network.INetworkService;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.NetworkRequests;
import com.netease.cloudmusic.network.headers.HttpHeaders;
import com.netease.cloudmusic.network.datapackage.DataPackageManager;
import com.netease.cloudmusic.network.download.UploadEntity;
import com.netease.cloudmusic.network.exception.CMNetworkIOException;
import com.netease.cloudmusic.network.request.CacheRequest;
import com.netease.cloudmusic.network.request.MultipartRequest;
import com.netease.cloudmusic.network.response.ApiResponse;
import com.netease.cloudmusic.utils.ImageHosts;
import com.netease.cloudmusic.utils.IoUtils;
import com.squareup.moshi.Moshi;

import org.json.JSONObject;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class NetworkServiceImpl implements INetworkService {
    /**
     * Rejects relative URLs with a RuntimeException. Callers invoke this before their try blocks,
     * so that exception reaches the caller unwrapped.
     */
    private UploadEntity buildUploadEntityForLog(String uploadUrl, File file, byte[] data) {
        if (!Uri.parse(uploadUrl).isAbsolute()) {
            throw new RuntimeException("uploadUrl must be absolute");
        }
        return new UploadEntity.Builder().setUrl(uploadUrl).setBytes(data).setFile(file).setName("attach").setFileName("log").setMimeType("application/zip").build();
    }

    @Override
    public String api(String api, Map<String, String> params) throws CMNetworkIOException {
        try {
            return NetworkRequests.newRequestWithParams(api, params).executeForString();
        } catch (Throwable e) {
            throw new CMNetworkIOException(e);
        }
    }

    @Override
    public String batch(Map<String, String> params) throws CMNetworkIOException {
        try {
            return NetworkRequests.newBatchRequest().addQueryParams(params).executeForString();
        } catch (Throwable e) {
            throw new CMNetworkIOException(e);
        }
    }

    @Override
    public boolean cookieExists(String name) {
        return NetworkFacade.getInstance().getCookieStore().cookieExists(name);
    }

    @Override
    public boolean download(String url, File saveFile) {
        FileOutputStream fos = null;
        ApiResponse response = null;
        try {
            // The temp file sits in the target's directory, so the final renameTo only changes a
            // name within one folder, and a failed download never leaves partial data under
            // saveFile's name.
            File fileTemp = File.createTempFile(saveFile.getName() + "temp", ".tmp", saveFile.getParentFile());
            fos = new FileOutputStream(fileTemp);
            final FileDescriptor fd = fos.getFD();
            final ApiResponse fResponse = NetworkRequests.newLegacyTask(url).executeAndParse();
            response = fResponse;
            final String contentType = fResponse.contentType();
            // A text content type, such as an HTML or JSON error page, counts as failure before
            // any bytes are written.
            if (contentType != null && contentType.toLowerCase().startsWith("text")) {
                throw new RuntimeException("Invalid content-type for image request");
            }
            // If parse returns anything other than a stream, the cast throws ClassCastException,
            // which the catch below turns into a false result.
            InputStream inputStream = (InputStream) fResponse.parse();
            byte[] buffer = new byte[8192];
            int n ;
            while ((n = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, n);
            }
            fos.flush();
            // flush hands the bytes to the OS and sync forces them to storage before the rename,
            // so saveFile does not appear with unwritten data.
            fd.sync();
            fos.close();
            fileTemp.renameTo(saveFile);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing again after the explicit close is harmless. The response is closed on both
            // success and failure.
            IoUtils.closeQuietly(fos);
            if (response != null) {
                response.close();
            }
        }
        return false;
    }

    @Override
    public void expireCookie(String name) {
        NetworkFacade.getInstance().getCookieStore().expireCookie(name);
    }

    @Override
    public Response get(String api) throws CMNetworkIOException {
        try {
            return NetworkRequests.newTypedRequest(api).execute3().getResponse();
        } catch (Throwable e) {
            throw new CMNetworkIOException(e);
        }
    }

    @Override
    public List<Cookie> getAllCookies() {
        return NetworkFacade.getInstance().getCookieStore().getAllCookies();
    }

    @Override
    public retrofit2.Retrofit getApiRetrofit() {
        return NetworkFacade.getInstance().getRetrofit();
    }

    @Override
    public retrofit2.Retrofit getApiRetrofitWithoutHttpDNS() {
        return NetworkFacade.getInstance().getApiRetrofit();
    }

    @Override
    public int getAvailableDataPackageType() {
        return DataPackageManager.getSpTypeOrDefault();
    }

    @Override
    public Call getImageCall(String url) {
        return CacheRequest.fetchCall(url);
    }

    @Override
    public String getLoginCookie() {
        return NetworkFacade.getInstance().getCookieStore().getLoginCookie();
    }

    @Override
    public Moshi getMoshi() {
        return NetworkFacade.getInstance().getMoshi();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return NetworkFacade.getInstance().getOkHttpClient();
    }

    @Override
    public boolean isDataPackageAvailableAndInMobile() {
        return DataPackageManager.isFreeFlow();
    }

    @Override
    public void logout() {
        // Expires only the MUSIC_U cookie on the configured domains. A stored MUSIC_A stays, and
        // getLoginCookie then falls back to it.
        expireCookie("MUSIC_U");
    }

    @Override
    public Response post(String api, Map<String, String> params, String body) throws CMNetworkIOException {
        try {
            return NetworkRequests.newRequest(api).setJsonContent(body).setHeaders(new HttpHeaders(params)).execute3().getResponse();
        } catch (Throwable e) {
            throw new CMNetworkIOException(e);
        }
    }

    @Override
    public void saveCookie(String name,String value) {
        // Builds a persistent cookie on the cookie domain's host with path "/", replacing any
        // stored cookie with the same name on that domain and path.
        NetworkFacade.getInstance().getCookieStore().saveCookie( NetworkFacade.getInstance().getCookieStore().buildCookie(name, value));
    }

    @Override
    public Response upload(String uploadUrl, byte[] data) throws CMNetworkIOException {
        // Built before the try, so a relative uploadUrl throws a RuntimeException rather than
        // CMNetworkIOException.
        MultipartRequest request = NetworkRequests.createRequestHandler(buildUploadEntityForLog(uploadUrl, null, data)).setTimeout(20000);
        try {
            return request.execute3().getResponse();
        } catch (Throwable e) {
            throw new CMNetworkIOException(e);
        }
    }

    @Override
    public boolean uploadFeedBackLog(File file, byte[] data, int type) {
        // Needs a file or bytes; with neither, nothing is sent.
        if (file == null && data == null) {
            return false;
        }
        MultipartRequest request = NetworkRequests.createRequestHandler(buildUploadEntityForLog(NetworkFacade.getInstance().getDomainConfig().buildUrl(true, false, "feedback/log/android"), file, data))
                .addHeader("Referer", ImageHosts.REFERER).setTimeout(20000).addQueryParam("type", "" + type);
        try {
            JSONObject jsonObject = request.executeForJson();
            // getInt throws when "code" is missing or not numeric; that lands in the catch and
            // returns false.
            return jsonObject.getInt("code") == 200;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean uploadStatisticLog(String uploadUrl, byte[] gzData) {
        // An empty or null payload counts as success and sends no request.
        if (gzData == null || gzData.length == 0) {
            return true;
        }
        MultipartRequest request = NetworkRequests.createRequestHandler(buildUploadEntityForLog(uploadUrl, null, gzData)).setTimeout(20000);
        try {
            JSONObject jsonObject = request.executeForJson();
            // optInt defaults to 0, so a missing code means failure.
            return jsonObject.optInt("code", 0) == 200;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
