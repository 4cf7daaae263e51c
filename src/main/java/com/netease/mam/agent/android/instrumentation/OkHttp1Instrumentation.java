/*
 * Replaces call sites that open an HttpURLConnection from an OkHttp 2 client. It opens the
 * connection through a new OkUrlFactory over that client and, once the agent has started, wraps
 * the result in an HTTPS or plain connection extension.
 */
package com.netease.mam.agent.android.instrumentation;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.http.HttpURLConnectionExtension;
import com.netease.mam.agent.http.HttpsURLConnectionExtension;
import com.squareup.okhttp.OkHttpClient;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class OkHttp1Instrumentation {

    @ReplaceCallSite(isStatic = false)
    public static HttpURLConnection open(OkHttpClient urlFactory, URL url) {
        if (!AgentConfig.isStarted()) {
            return new com.squareup.okhttp.OkUrlFactory(urlFactory).open(url);
        }

        HttpURLConnection connection = new com.squareup.okhttp.OkUrlFactory(urlFactory).open(url);
        if (connection == null) {
            return null;
        } else if (connection instanceof HttpsURLConnection) {
            return new HttpsURLConnectionExtension((HttpsURLConnection) connection, null, 0);
        } else {
            return new HttpURLConnectionExtension(connection, null, 0);
        }
    }


}
