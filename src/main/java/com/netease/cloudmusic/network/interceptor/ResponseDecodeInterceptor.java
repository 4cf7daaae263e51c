/*
 * Decodes encoded response bodies into plain text before they reach the caller. Requests whose
 * NativeHeaders.TAG header is true pass through untouched; the rest are routed by their tag
 * object. RetrofitRequest tags are decoded with decodeBody, EapiRequest tags marked no-compress
 * use decodeApiBody, and anything else proceeds unchanged. A decoded response gets a new string
 * body with the original content type, and a decode failure surfaces as a CMNetworkIOException.
 */
package com.netease.cloudmusic.network.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.network.exception.CMNetworkIOException;
import com.netease.cloudmusic.network.exception.ResponseException;
import com.netease.cloudmusic.network.download.NativeHeaders;
import com.netease.cloudmusic.network.request.ApiRequest;
import com.netease.cloudmusic.network.request.BaseRequest;
import com.netease.cloudmusic.network.request.EapiRequest;
import com.netease.cloudmusic.network.retrofit.interceptor.RetrofitRequest;
import com.netease.cloudmusic.network.utils.CharsetUtils;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseDecodeInterceptor implements Interceptor {
    /**
     * Reads the whole body and hands the bytes to NeteaseMusicUtils. The returned length says how
     * many leading bytes of that same array form the result, and the string is built from just
     * those bytes. ApiRequest instances asking for the new deserializer use deserialdatanew; all
     * others use deserialdata.
     */
    private String decodeApiBody(BaseRequest baseRequest, @NonNull ResponseBody body) throws IOException {
        byte[] bytes = body.bytes();
        Charset charset = CharsetUtils.getCharset(body);
        int len =
                baseRequest instanceof ApiRequest && ((ApiRequest) baseRequest).useNewDeserialize() ? NeteaseMusicUtils.deserialdatanew(0, bytes) :
                        NeteaseMusicUtils.deserialdata(bytes);
        // A negative length means failure. A dev statistic records the URL, the length and up to
        // the first 100 characters of the raw body (a 250-character body is cut to 100), and then
        // the call throws.
        if (len < 0) {
            //事件统计
            try {
                String s = new String(bytes, charset);
                if (!TextUtils.isEmpty(s)) {
                    s = s.substring(0, Math.min(s.length(), 100));
                }
                ServiceLocator2.getService(IStatistic.class).logDevBI("DESERIALDATA_FAIL",
                        "url",
                        baseRequest.getUrl(),
                        "length",
                        len,
                        "body",
                        s);
            } catch (Throwable e) {
                // If turning the raw bytes into text fails, the event is logged with the exception
                // in place of the body.
                ServiceLocator2.getService(IStatistic.class).logDevBI("DESERIALDATA_FAIL",
                        "url",
                        baseRequest.getUrl(),
                        "length",
                        len,
                        "exception",
                        e);
                e.printStackTrace();
            }
            throw new CMNetworkIOException(new ResponseException(1, "deserialdata fail"));
        }
        return new String(bytes, 0, len, charset);
    }

    /**
     * Same decoding as decodeApiBody with the plain deserializer, but without the failure
     * statistics.
     */
    private String decodeBody(@NonNull ResponseBody body) throws IOException {
        byte[] bytes = body.bytes();
        Charset charset = CharsetUtils.getCharset(body);
        int len = NeteaseMusicUtils.deserialdata(bytes);
        if (len < 0) {
            throw new CMNetworkIOException(new ResponseException(1, "deserialdata fail"));
        }
        return new String(bytes, 0, len, charset);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The header value must be exactly true; any other value, or no header, goes on to
        // decoding.
        if (TextUtils.equals(request.header(NativeHeaders.TAG), "true")) {
            return chain.proceed(request);
        }
        Object tag = request.tag();
        if (tag instanceof RetrofitRequest) {
            Response response = chain.proceed(request);
            ResponseBody body = response.body();
            if (body != null && response.isSuccessful()) {
                // Release builds always decode; debug builds decode only when the debug decrypt
                // switch is on.
                if (!AppUtils.isDebuggable() || CharsetUtils.isDebugDecryptEnabled()) {
                    MediaType mediaType = body.contentType();
                    // body.bytes() consumes the original body, so the response has to be rebuilt
                    // with a fresh body made from the decoded string.
                    String newBodyString = decodeBody(body);
                    response = response.newBuilder()
                            .header("Content-Length", String.valueOf(newBodyString.length()))
                            .body(ResponseBody.create(mediaType, newBodyString))
                            .build();
                }
            }
            return response;
        } else if (tag instanceof EapiRequest) {
            BaseRequest eapiRequest = (EapiRequest) tag;
            // EapiRequest tags that are not no-compress fall through to the plain proceed at the
            // end.
            if (eapiRequest.isNoCompress()) {
                Response response = chain.proceed(request);
                ResponseBody body = response.body();
                if (body != null && response.isSuccessful()) {
                    MediaType mediaType = body.contentType();
                    String newBodyString = decodeApiBody(eapiRequest, body);
                    response = response.newBuilder()
                            .header("Content-Length", String.valueOf(newBodyString.length()))
                            .body(ResponseBody.create(mediaType, newBodyString))
                            .build();
                }
                return response;
            }
        }
        return chain.proceed(request);
    }
}
