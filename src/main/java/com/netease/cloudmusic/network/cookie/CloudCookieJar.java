/*
 * Cookie jar backed by the shared store from NetworkFacade. Every cookie received is also saved
 * again under the fallback domain. Loading for a request merges the request host's cookies with
 * the app domain's, so app-domain cookies go along to any host. Results are deduplicated and
 * read-only. The store and the domain config are fetched once, when the jar is built.
 */
package com.netease.cloudmusic.network.cookie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.domain.DomainConfig;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class CloudCookieJar implements CookieJar {

    private final AbsCookieStore cookieStore = NetworkFacade.getInstance().getCookieStore();
    private final DomainConfig domainConfig = NetworkFacade.getInstance().getDomainConfig();

    /**
     * Order-preserving de-duplication by equals that keeps the first copy: [a, b, a] gives [a, b].
     * Each item is compared with every kept one, so the cost grows with the square of the size. A
     * null list gives null. A null element throws unless it is the first element.
     */
    public static <T> List<T> distinct(@Nullable List<T> list) {
        if (list == null) {
            return null;
        }

        List<T> resultList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            T t = list.get(i);
            boolean canAdd = true;

            for (int j = 0; j < resultList.size(); j++) {
                if (t.equals(resultList.get(j))) {
                    canAdd = false;
                    break;
                }
            }
            if (canAdd) {
                resultList.add(t);
            }
        }
        return resultList;
    }

    // 把cookie以fallback域名再保存一份
    private void rewriteDomain(List<Cookie> cookies) {
        List<Cookie> rewriteCookies = new ArrayList<>();
        for (Cookie cookie : cookies) {
            final Cookie.Builder builder = new Cookie.Builder()
                    .name(cookie.name())
                    .value(cookie.value())
                    .expiresAt(cookie.expiresAt())
                    .path(cookie.path());
            // The copy keeps the original's host-only or domain-matching form and swaps only the
            // domain. Name, value, expiry, path and the secure and httpOnly flags carry over.
            if (cookie.hostOnly()) {
                builder.hostOnlyDomain(domainConfig.getFallbackDomain());
            } else {
                builder.domain(domainConfig.getFallbackDomain());
            }
            if (cookie.secure()) {
                builder.secure();
            }
            if (cookie.httpOnly()) {
                builder.httpOnly();
            }
            rewriteCookies.add(builder.build());
        }
        cookieStore.saveCookies(rewriteCookies);
    }

    @NonNull
    public List<Cookie> loadAllCookies(String url) {
        HttpUrl.Builder builder = new HttpUrl.Builder();
        // The same builder is reused. The second build replaces the host and keeps the http
        // scheme.
        final List<Cookie> lookList = cookieStore.loadCookie(builder.host(domainConfig.getLookDomain()).scheme("http").build());
        final List<Cookie> apiList = cookieStore.loadCookie(builder.host(domainConfig.getAppDomain()).scheme("http").build());
        ArrayList<Cookie> cookies = new ArrayList<>(lookList);
        cookies.addAll(apiList);
        return Collections.unmodifiableList(distinct(cookies));
    }

    @Override
    @NonNull
    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        final List<Cookie> requestCookies = cookieStore.loadCookie(url);
        // This URL has the same scheme, port, path and query as the request. Only the host is
        // changed to the app domain.
        final List<Cookie> defaultCookies = cookieStore.loadCookie(url.newBuilder().host(domainConfig.getAppDomain()).build());
        ArrayList<Cookie> cookies = new ArrayList<>(requestCookies);
        cookies.addAll(defaultCookies);
        return Collections.unmodifiableList(distinct(cookies));
    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        cookieStore.saveCookies(cookies);
        rewriteDomain(cookies);
    }
}
