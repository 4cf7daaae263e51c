/*
 * Parses scanned QR text into a user name and password. Text that forms a URL is read from its u
 * and p query parameters; when these are missing, the URL is kept in url instead, and that is what
 * hasUrl reports. Any other text is read as JSON. A parse failure raises URSException with code
 * 1001.
 */
package com.netease.loginapi.library.vo.export;

import android.text.TextUtils;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.util.Commons;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QrScanResult {
    public String userName;
    public String password;
    /**
     * Set only when a URL carried no usable u and p; both credentials are then empty strings.
     */
    public URL url;
    public String source;

    public QrScanResult(String text) {
        source = text;
        parseText(text);
    }



    /**
     * A URL carries "u" and "p" in its query; any other text is read as JSON {"l":{"p":..,"i":..}}.
     */
    private void parseText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        URL url = null;
        try {
            url = new URL(text);
        } catch (MalformedURLException ignore) {
        }

        if (url != null) {
            parseUrl(url);

        } else {
            parseJson(text);
        }
    }

    /**
     * Example: a query u=a&p=b gives userName a and password b and leaves url null; a query id=1
     * sets url and empties both credentials.
     */
    private void parseUrl(URL u) {
        try {
            Map<String, String> p = Commons.parseURLQueryParam(u.getQuery());
            userName = p.get("u");
            password = p.get("p");
        } catch (Exception e) {
            throw URSException.ofIO(1001, "Forbidden url");
        }
        if (!hasCredentials()) {
            userName = password = "";
            url = u;
        }
    }

    private void parseJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        HashMap<String, String> p = null;
        try {
            // The inner object's i becomes userName and its p becomes password; a missing key
            // throws and is rethrown with code 1001.
            JSONObject lObj = new JSONObject(text).getJSONObject("l");
            if (lObj != null) {
                p = new HashMap<String, String>();
                p.put("p", lObj.getString("p"));
                p.put("u", lObj.getString("i"));
            }
        } catch (Exception e) {
            throw URSException.ofIO(1001, "Forbidden url");
        }
        if (p != null) {
            userName = p.get("u");
            password = p.get("p");
        }
    }

    public boolean hasUrl() {
        return Commons.notEmpty(url);
    }

    public boolean hasCredentials() {
        return Commons.notEmpty(userName, password);
    }

}
