/*
 * Logs in with a ticket by reusing MobileLoginRequest with an empty mobile and password.
 * onPreSerialize replaces the parent's version entirely, and calls neither it nor the base one. It
 * sends only the option flags and the UTF-8 URL-encoded ticket, so no mobile or password checks
 * run.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.impl.callback.LoginInfo2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TicketLoginRequest extends MobileLoginRequest {

    public TicketLoginRequest(String ticket, LoginOptions loginOptions, NEConfig config, LoginInfo2 captureCallback) {
        super("", "", loginOptions, config, captureCallback);
        saveConstructArgs(ticket);
    }

    @Override
    public void onPreSerialize() {
        String ticket = (String) getArg(0);
        if (TextUtils.isEmpty(ticket)) {
            tellInvalidParam("ticket is empty");
        }
        appendOptions();
        // UTF-8 is a charset every Java platform must support, so this catch is not reached in
        // practice.
        try {
            appendParameter("ticket", URLEncoder.encode(ticket, "UTF-8"));
        } catch (UnsupportedEncodingException ignored) {}
    }
}
