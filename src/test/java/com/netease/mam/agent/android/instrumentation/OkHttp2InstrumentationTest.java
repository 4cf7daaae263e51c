/*
 * Sets the agent's started flag through reflection and sends the same request twice through
 * OkHttp2Instrumentation.newCall on a client with an HTTP proxy. An app interceptor records the
 * napm-useproxy header each request carries. Both sends must carry "true", so a tag set only on
 * the first call fails the test.
 */
package com.netease.mam.agent.android.instrumentation;

import static org.junit.Assert.assertEquals;

import com.netease.mam.agent.AgentConfig;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The agent's OkHttp 2 call hook: calls through an explicit proxy carry the proxy tag. */
public class OkHttp2InstrumentationTest {

    @Test
    public void everyCallThroughAProxyIsTagged() throws Exception {
        // setStarted is not public, and it is static, so it is invoked with a null receiver.
        Method setStarted = AgentConfig.class.getDeclaredMethod("setStarted", boolean.class);
        setStarted.setAccessible(true);
        setStarted.invoke(null, true);
        try {
            final List<String> tags = new ArrayList<>();
            OkHttpClient client = new OkHttpClient();
            // createUnresolved keeps the proxy host from being looked up, and the interceptor
            // below stops each call before any connection is tried.
            client.setProxy(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.test", 8080)));
            // sees each request before the agent's interceptor, then stops it short of the network
            client.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    tags.add(chain.request().header("napm-useproxy"));
                    // Throwing here ends the call with an IOException, which the send loop
                    // swallows.
                    throw new IOException("stop");
                }
            });
            Request request = new Request.Builder().url("http://example.test/").build();
            for (int i = 0; i < 2; i++) {
                try {
                    OkHttp2Instrumentation.newCall(client, request).execute();
                } catch (IOException expected) {
                }
            }
            assertEquals(2, tags.size());
            assertEquals("true", tags.get(0));
            assertEquals("true", tags.get(1));
        } finally {
            // The flag is static, process-wide state, so it is reset in finally and later tests
            // see it cleared even if an assertion fails.
            setStarted.invoke(null, false);
        }
    }
}
