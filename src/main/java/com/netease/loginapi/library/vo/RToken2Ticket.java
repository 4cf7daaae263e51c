/*
 * JSON response for turning a login token into a web ticket. Code and message come from retCode
 * and retDesc. On code 200, the ticket is AES-decrypted with the configured key before the
 * inherited decode step runs. If buildAuthorizedUrl is then called, it appends the ticket, encoded
 * urls, product and domains to a fixed ticket-login address. Callers receive a WebTicket of the
 * ticket and the authorized URL.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.WebTicket;
import com.netease.loginapi.http.tool.HttpUrls;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.Commons;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.message.BasicNameValuePair;
import com.netease.urs.android.http.utils.parameter.annotation.Skip;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RToken2Ticket extends URSJsonResponse implements Exposed {
    public static final int URL_FORMAT_INVALID = 401;

    @SerializedKey("retCode")
    public int retCode;

    @SerializedKey("retDesc")
    public String retDesc;

    @SerializedKey("ticket")
    public String ticket;

    @Skip
    public String authorizedUrl = "";

    public void buildAuthorizedUrl(String url, String url2, String domain) {
        // Both url and url2 must be non-empty; otherwise authorizedUrl is left unchanged.
        if (Commons.notEmpty(url, url2)) {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // The ticket is used as currently stored, which after decoding with code 200 is the
            // decrypted value.
            nvps.add(new BasicNameValuePair("ticket", ticket));
            nvps.add(new BasicNameValuePair("url", encode(url)));
            nvps.add(new BasicNameValuePair("url2", encode(url2)));
            nvps.add(new BasicNameValuePair("product", mConfig.getProduct()));
            // A null domain falls back to a fixed default, which is not encoded.
            nvps.add(new BasicNameValuePair("domains", domain == null ? "mail.example" : encode(domain)));
            this.authorizedUrl = HttpUrls.appendParams("https://reg.example/services/ticketlogin", nvps);
        }
    }

    public String encode(String str) {
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
            // If encoding throws, the raw string is used instead.
            return str;
        }
    }

    public String getAuthorizedUrl() {
        return authorizedUrl;
    }

    @Override
    public int getCode() {
        return retCode;
    }

    @Override
    public String getMessage() {
        return retDesc;
    }

	@Override
	public void onResponseDecoded() throws URSException {
		if (getCode() == 200) {
			// The ticket is replaced with its plaintext before the inherited decode step runs.
			ticket = AesCipher.decrypt(ticket, mConfig.getKey());
		}
		super.onResponseDecoded();
	}

    @Override
    public String toString() {
        if (TextUtils.isEmpty(authorizedUrl)) {
            return "Authorized Url failed";
        }
        return authorizedUrl;
    }

	@Override
	public Object getExposedData(boolean secureState) {
		return new WebTicket(ticket, authorizedUrl);
	}

}
