/*
 * Multipart upload that sends the cookies stored for the upload URL, joined into one string, both
 * as a Cookie header and as a parameter named Cookie.
 */
package com.netease.cloudmusic.network.request;

import java.util.List;

import okhttp3.Cookie;

import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.cookie.AbsCookieStore;

import okhttp3.HttpUrl;
import com.netease.cloudmusic.network.download.UploadEntity;
public class CookieMultipartRequest extends MultipartRequest{

    /**
     * Initialised after the super constructor returns but before the constructor body below, so it
     * is ready when the cookies are loaded.
     */
    private final AbsCookieStore cookieStore = NetworkFacade.getInstance().getCookieStore();

    public CookieMultipartRequest(UploadEntity info) {
        super(info);
        List<Cookie> cookies = cookieStore.loadCookie(HttpUrl.parse(uploadParams.url));
        addHeader("Cookie",joinCookies(cookies));
        addQueryParam("Cookie",joinCookies(cookies));
    }

    private String joinCookies(List<Cookie> cookies) {
        // Joins cookies as "a=1; b=2"; an empty list gives an empty string.
        StringBuilder str = new StringBuilder();
        int len = cookies.size();
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                str.append("; ");
            }

            Cookie c = cookies.get(i);
            str.append(c.name());
            str.append('=');
            str.append(c.value());
        }

        return str.toString();
    }

}
