/*
 * Builds an authorized registration URL from a token-to-ticket response, using the success URL,
 * error URL and domain given at construction.
 */
package com.netease.loginapi.impl.callback;

import android.text.TextUtils;

import com.netease.loginapi.ApiResponseHandler;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.library.vo.RToken2Ticket;

public class RegisterUrlCallback extends ApiResponseHandler {

    /**
     * These defaults are used when the constructor receives a null or empty value.
     */
    public static final String DEFAULT_SUCCESS_URL = "http://reg.sso.example/Main.jsp";
    public static final String DEFAULT_ERROR_URL = "http://reg.sso.example/error.jsp";
    public static final String DEFAULT_DOMAIN = "sso.example";

    public String successUrl;
    public String errorUrl;
    public String domain;

    public RegisterUrlCallback(String successUrl, String errorUrl, String domain) {
        // Each argument falls back on its own default. Passing only a custom domain therefore
        // keeps both default URLs.
        this.successUrl = TextUtils.isEmpty(successUrl) ? DEFAULT_SUCCESS_URL :successUrl;
        this.errorUrl = TextUtils.isEmpty(errorUrl) ? DEFAULT_ERROR_URL : errorUrl;
        this.domain = TextUtils.isEmpty(domain) ? DEFAULT_DOMAIN : domain;
    }

    @Override
    public boolean handleResponse(Object object, URSAPIBuilder builder, int responseCode, Object extra) {
        // Precondition: the payload must be an RToken2Ticket, because it is cast with no type
        // check.
        RToken2Ticket data = (RToken2Ticket) object;
        data.buildAuthorizedUrl(successUrl, errorUrl, domain);
        return false;
    }
}
