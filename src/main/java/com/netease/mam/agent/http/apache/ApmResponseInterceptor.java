/*
 * Copies every header of each received response into Tracer as name and value pairs, in the order
 * the response returns them, and leaves the response itself unchanged.
 */
package com.netease.mam.agent.http.apache;

import com.netease.mam.agent.tracer.Tracer;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

public class ApmResponseInterceptor implements HttpResponseInterceptor {
    @Override
    public void process(HttpResponse response, HttpContext context) {
        Header headers[] = response.getAllHeaders();
        for (Header header : headers) {
            Tracer.responseHeader(header.getName(), header.getValue());
        }
    }
}
