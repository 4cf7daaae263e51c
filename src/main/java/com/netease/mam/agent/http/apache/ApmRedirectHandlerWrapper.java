/*
 * Wraps an Apache RedirectHandler so that each followed 301 or 302 redirect closes out the current
 * traced hop and opens a new one in Tracer. The wrapped handler alone decides whether to redirect
 * and where to go; this class only adds tracing around its answer. When a redirect will be
 * followed, the end time, status, Content-Length and redirect read end are recorded first. A new
 * fetch then starts for the Location URL, carrying over the proxy flag read from the thread's
 * transaction state.
 */
package com.netease.mam.agent.http.apache;

import com.netease.mam.agent.tracer.ThreadLocalVar;
import com.netease.mam.agent.tracer.Tracer;
import com.netease.mam.agent.util.LogUtil;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

public class ApmRedirectHandlerWrapper implements RedirectHandler {

    private RedirectHandler handler;

    public ApmRedirectHandlerWrapper(RedirectHandler handler) {
        this.handler = handler;
    }

    private String getLocationURL(HttpResponse response) {
        Header headLocationList = response.getFirstHeader("location");
        // Yields an empty string when the response has no Location header, so Tracer.url is never
        // given null from here.
        return headLocationList == null ? "" : headLocationList.getValue();
    }

    private boolean initResponseInfo(HttpResponse response) {
        Tracer.responseEnd();
        Tracer.status(response.getStatusLine().getStatusCode());

        boolean ipDirectCallFlag = false;

        // The thread may have no transaction state; the proxy flag then stays false.
        if (ThreadLocalVar.state() != null) {
            ipDirectCallFlag = ThreadLocalVar.state().isHttpProxy();
        }

        Header[] contentLengthHeaders = response.getHeaders("Content-Length");
        if (contentLengthHeaders != null && contentLengthHeaders.length > 0) {
            try {
                // Only the first Content-Length header counts; a non-numeric value is swallowed by
                // the empty catch, and no byte count is recorded for this hop.
                long responseSize = Long.parseLong(contentLengthHeaders[0].getValue());
                Tracer.bytesReceived(responseSize);
            } catch (NumberFormatException e) {

            }
        }

        Tracer.redirectReadEnd();
        return ipDirectCallFlag;
    }

    @Override
    public URI getLocationURI(HttpResponse httpResponse, HttpContext httpContext)
            throws ProtocolException {

        return handler.getLocationURI(httpResponse, httpContext);
    }

    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        boolean ifRedirect = handler.isRedirectRequested(response, context);
        int resCode = response.getStatusLine().getStatusCode();
        // Any other redirect status, such as 303 or 307, is passed through with no tracing and no
        // debug log.
        if (resCode == 301 || resCode == 302) {
            if (ifRedirect) {
                boolean ipDirectCallFlag = initResponseInfo(response);
                Tracer.fetchStart(0, "apache");
                Tracer.url(getLocationURL(response));
                Tracer.proxy(ipDirectCallFlag);
            }

            LogUtil.logDebug("ApmRedirectHandlerWrapper apache isRedirectRequested is redirect");
        }
        return ifRedirect;
    }
}
