/*
 * Performs one blocking HTTP exchange for its request builder. read() sends either a GET with the
 * param turned into query pairs or a POST with it turned into a body. It then parses the response
 * with the builder's ResponseReader, or with a JsonResponseReader if none is set. Every exception
 * leaving read, execute, get or post is a URSException. Each execute builds a fresh HttpExecutor
 * from the current HttpConfig plus the builder's extra headers, so setHttpConfig affects every
 * later request.
 */
package com.netease.loginapi.http.impl;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.HttpComms;
import com.netease.loginapi.http.ResponseReader;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.http.reader.JsonResponseReader;
import com.netease.loginapi.http.tool.HttpUrls;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.util.Trace;
import com.netease.urs.android.http.HttpConfig;
import com.netease.urs.android.http.HttpEntity;
import com.netease.urs.android.http.HttpExecutor;
import com.netease.urs.android.http.HttpGet;
import com.netease.urs.android.http.HttpMethod;
import com.netease.urs.android.http.HttpPost;
import com.netease.urs.android.http.HttpRequest;
import com.netease.urs.android.http.HttpResponse;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.entity.StringEntity;
import com.netease.urs.android.http.utils.parameter.ParameterUtils;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

import java.util.List;

/**
 * 同步HTTP通信: GET带查询参数, POST发送表单/实体, 响应交给构造器的 ResponseReader
 */
public class URSHttpComms implements HttpComms {
    private final URSHttp.HttpCommsBuilder<?, ?> builder;
    /**
     * Null until setHttpConfig is called, and passed to HttpExecutor as it stands.
     */
    private HttpConfig config;

    public URSHttpComms(URSHttp.HttpCommsBuilder<?, ?> builder) {
        this.builder = builder;
    }

    @Override
    public HttpExecutor getHttpExecutor() {
        // A null builder means no extra headers are added.
        return new HttpExecutor(config).addExtraHeaders(builder == null ? null : builder.getHeaders());
    }

    @Override
    public void setHttpConfig(HttpConfig config) {
        this.config = config;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T read(HttpMethod method, String urlString, Object postObject) throws URSException {
        HttpResponse response = null;
        try {
            // Any method other than GET is sent as a POST.
            if (method == HttpMethod.GET) {
                response = get(urlString, toParams(postObject));
            } else {
                response = post(urlString, toEntity(postObject));
            }
            ResponseReader reader = builder.getReader() == null ? new JsonResponseReader() : builder.getReader();
            Object result = reader.read(builder, response);
            // Headers are copied onto base responses here, before the finally block closes the
            // response.
            if (result instanceof URSBaseResponse) {
                ((URSBaseResponse) result).setHeaders(response.getAllHeaders());
            }
            return (T) result;
        } catch (Exception e) {
            // Keeps URSExceptions from execute or the reader as they are, and wraps anything else
            // as an IO error.
            throw URSException.from(e);
        } finally {
            // The response is closed on both success and failure, so the reader must finish with
            // the body inside read().
            if (response != null) {
                response.close();
            }
        }
    }

    @Override
    public HttpResponse execute(HttpRequest request) throws URSException {
        try {
            // Logs the request through Trace before it is sent.
            Trace.p(URSHttpComms.class, "%s", request);
            return getHttpExecutor().execute(request);
        } catch (Exception e) {
            throw URSException.from(e);
        }
    }

    @Override
    public HttpResponse get(String url, List<NameValuePair> params) throws URSException {
        try {
            return execute(new HttpGet(HttpUrls.appendParams(url, params)));
        } catch (URSException e) {
            throw e;
        } catch (Exception e) {
            throw URSException.from(e);
        }
    }

    @Override
    public HttpResponse post(String urlString, HttpEntity httpEntity) throws URSException {
        try {
            HttpPost post = new HttpPost(urlString);
            post.setHttpEntity(httpEntity);
            return execute(post);
        } catch (URSException e) {
            throw e;
        } catch (Exception e) {
            throw URSException.from(e);
        }
    }

    /**
     * Parameterizable objects are expanded into pairs. A List is cast unchecked and assumed to
     * hold NameValuePairs. Anything else, null included, gives null.
     */
    private static List<NameValuePair> toParams(Object object) {
        if (object instanceof Parameterizable) {
            return ParameterUtils.parameterize((Parameterizable) object);
        }
        if (object instanceof List) {
            return (List<NameValuePair>) object;
        }
        return null;
    }

    private static HttpEntity toEntity(Object object) throws Exception {
        // A null object passes through, so the POST gets a null entity.
        if (object == null || object instanceof HttpEntity) {
            return (HttpEntity) object;
        }
        // A String is sent as a StringEntity with the library's default content type.
        if (object instanceof String) {
            return new StringEntity((String) object);
        }
        // Any other object is form-encoded as UTF-8. If the query string comes back null, an empty
        // body is sent.
        String form = HttpUrls.toQueryString(toParams(object));
        return new StringEntity(form == null ? "" : form, "application/x-www-form-urlencoded", "utf-8");
    }
}
