/*
 * Routes Apache HttpClient and HttpURLConnection calls through wrappers that report each exchange
 * to Tracer and can send it to addresses from the agent's configured DNS lookup. Each execute
 * overload first falls back to the plain client call when the agent has not started, then installs
 * redirect and interceptor hooks on the client. Next it builds one rewritten request per looked-up
 * IP and tries them in order, and finally sends the unmodified request when no rewritten one
 * succeeds. The lookup duration travels from the lookup step to the trace step through the
 * per-thread dnsTime value, so both must run on the caller's thread in that order. The
 * openConnection overloads open the original connection plus one per looked-up IP and hand them
 * together to an extension connection.
 */
package com.netease.mam.agent.android.instrumentation;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.http.HttpURLConnectionExtension;
import com.netease.mam.agent.http.HttpsHostnameVerifier;
import com.netease.mam.agent.http.HttpsURLConnectionExtension;
import com.netease.mam.agent.http.apache.ApmRedirectHandlerWrapper;
import com.netease.mam.agent.http.apache.ApmRequestInterceptor;
import com.netease.mam.agent.http.apache.ApmResponseInterceptor;
import com.netease.mam.agent.http.apache.HttpClientHostnameVerifier;
import com.netease.mam.agent.http.apache.HttpRequestEntityImpl;
import com.netease.mam.agent.http.apache.HttpResponseEntityImpl;
import com.netease.mam.agent.http.apache.ResponseHandlerImpl;
import com.netease.mam.agent.tracer.Tracer;
import com.netease.mam.agent.util.DnsUtils;
import com.netease.mam.agent.util.TimeUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.RequestLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.EntityEnclosingRequestWrapper;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.HttpContext;

public final class HttpInstrumentation {
    /**
     * Holds the duration, in uptime milliseconds, of the most recent DNS lookup on this thread. A
     * lookup step writes it and a later getRequestInfo or extension constructor on the same thread
     * reads it. The value stays set after the call returns, and is null on a thread that has never
     * done a lookup.
     */
    private static ThreadLocal<Long> dnsTime = new ThreadLocal();

    /**
     * Despite the local names, clientProxy is read from the request's parameters and requestProxy
     * from the client's. Either one counts as a proxy unless it is null or the NO_HOST marker.
     * Failing both, an AbstractHttpClient whose route planner is present and is not
     * ProxySelectorRoutePlanner is also treated as proxied.
     */
    private static boolean checkUseProxy(HttpClient client, HttpRequest request) {
        HttpHost clientProxy = (HttpHost) request.getParams().getParameter("http.route.default-proxy");
        HttpHost requestProxy = (HttpHost) client.getParams().getParameter("http.route.default-proxy");
        boolean isUseProxy = false;
        if (clientProxy != null && !ConnRouteParams.NO_HOST.equals(clientProxy)) {
            isUseProxy = true;
        } else if (requestProxy != null && !ConnRouteParams.NO_HOST.equals(requestProxy)) {
            isUseProxy = true;
        } else if ((client instanceof AbstractHttpClient)) {
            HttpRoutePlanner routePlanner = ((AbstractHttpClient) client).getRoutePlanner();
            // The planner is matched by class name, so a subclass of ProxySelectorRoutePlanner has
            // a different name and is reported as a proxy.
            if ((routePlanner != null) && (!routePlanner.getClass().getName().equals("org.apache.http.impl.conn.ProxySelectorRoutePlanner"))) {
                isUseProxy = true;
            }
        }
        return isUseProxy;
    }

    /**
     * Entry point that replaces call sites of client.execute(request); see the overview for the
     * DNS-then-plain order.
     */
    @ReplaceCallSite
    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        if (!AgentConfig.isStarted()) {
            return client.execute(request);
        }

        // Hooks are installed before any attempt so redirects and interceptors see both the
        // DNS-rewritten and the plain requests.
        setApmRedirectHandlerWrapper(client);

        List<String> listDnsIps = new ArrayList<>();
        // Returns null when DNS is unconfigured, the host is already an IP, or the lookup finds
        // nothing, and then the loop is skipped entirely.
        List<RequestWrapper> requestWrapperList = httpDnsAndWrapRequest(client, request, listDnsIps);
        while (null != requestWrapperList && requestWrapperList.size() > 0) {
            try {
                // Attempts always use element 0, and a failure removes it, so the list is consumed
                // front to back in lookup order.
                HttpUriRequest useRequest = (HttpUriRequest) requestWrapperList.get(0);
                HttpUriRequest wrapperRequest = getRequestInfo(useRequest, request, listDnsIps);
                Tracer.proxy(checkUseProxy(client, wrapperRequest));
                // The first IP that yields a response ends the method; later IPs in the list are
                // never tried.
                return getResponseInfo(client.execute(wrapperRequest));
            } catch (SocketException e2) {
                requestWrapperList.remove(0);
                Tracer.exception(e2);
            } catch (ConnectTimeoutException e3) {
                requestWrapperList.remove(0);
                Tracer.exception(e3);
            } catch (IOException e) {
                Tracer.exception(e);
                throw e;
            }
        }

        // Reached when no DNS list exists or every IP failed to connect; sends the caller's
        // request object itself, not a wrapper.
        try {
            HttpUriRequest wrapperRequest = getRequestInfo(request);
            Tracer.proxy(checkUseProxy(client, wrapperRequest));
            return getResponseInfo(client.execute(wrapperRequest));
        } catch (IOException e) {
            Tracer.exception(e);
            throw e;
        }
    }

    /**
     * Trace setup for the plain path. It reports the request's full URI and headers, and wraps its
     * entity, only when Tracer.fetchStart accepts the request's hash code.
     */
    private static HttpUriRequest getRequestInfo(HttpUriRequest request) {
        if (Tracer.fetchStart(request.hashCode(), "apache")) {
            Tracer.url(request.getURI().toString());
            Header[] headers = request.getAllHeaders();
            for (Header header : headers) {
                Tracer.requestHeader(header.getName(), header.getValue());
            }
            wrapRequestEntity(request);
        }
        return request;
    }

    /**
     * Ends the response timing, records status and headers, and decides how the byte count is
     * obtained. The same response object is returned, so the caller reads whatever entity is set
     * on it when this returns.
     */
    public static HttpResponse getResponseInfo(HttpResponse response) {

        Tracer.responseEnd();
        Tracer.status(response.getStatusLine().getStatusCode());

        Header[] headers = response.getAllHeaders();
        for (Header header : headers) {
            Tracer.responseHeader(header.getName(), header.getValue());
        }

        Header[] lengthHeaders = response.getHeaders("Content-Length");
        // Without a Content-Length header the size is not known here, so the entity is replaced by
        // HttpResponseEntityImpl and the read end is not reported at this point.
        if (lengthHeaders == null || lengthHeaders.length <= 0) {

            if (response.getEntity() != null) {
                response.setEntity(new HttpResponseEntityImpl(response.getEntity()));
            }

        } else {
            try {
                // Only the first Content-Length header is used. A value of "512" reports 512 bytes
                // received, then marks the read end at once, without waiting for the body to be
                // consumed.
                Tracer.bytesReceived(Long.parseLong(lengthHeaders[0].getValue()));
                Tracer.readEnd();
            } catch (NumberFormatException e) {
                Tracer.readEnd();
            }
        }

        return response;
    }


    /**
     * Builds an absolute URL string for trace and DNS use from the request line and an optional
     * target host. It returns null when the request line or its URI is null, or when the URI has
     * no scheme and no host was given.
     */
    private static String getUrl(HttpHost host, HttpRequest request) {
        RequestLine requestLine = request.getRequestLine();
        if (requestLine != null) {
            String uri = requestLine.getUri();

            // A scheme is detected only if "://" occurs within the first 10 characters. A URI
            // shorter than 10 characters is therefore always treated as relative.
            boolean hasScheme = uri != null && uri.length() >= 10 && uri.substring(0, 10).contains("://");

            if (!hasScheme && uri != null && host != null) {
                String hostUrl = host.toURI();
                String insertStr = "";
                if (!hostUrl.endsWith("/") && !uri.startsWith("/")) {
                    insertStr = "/";
                }
                return hostUrl + insertStr + uri;
            } else if (hasScheme) {
                return uri;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * Returns a copy of oldUrl pointing at dnsIp, or null when the host is null or already an IP,
     * when dnsIp is null, or when the rewritten text is not a valid URL. A null result makes the
     * openConnection callers skip that IP.
     */
    static URL httpDns(URL oldUrl, String dnsIp) {
        String host = oldUrl.getHost();
        if (null != host && !DnsUtils.isIp(host)) {
            if (null == dnsIp) {
                return null;
            }
            // Only the first occurrence of the host text in the whole URL string is replaced. Path
            // and query text that follow it are left as they are.
            String newStrUrl = oldUrl.toString().replaceFirst(host, dnsIp);
            URL url;
            try {
                url = new URL(newStrUrl);
            } catch (MalformedURLException e) {
                return null;
            }
            return url;
        }
        return null;
    }


    /**
     * Builds one RequestWrapper per looked-up IP for a request that carries its own URI. Every
     * looked-up IP is also appended to listDnsIps, which the callers pass on to the trace step.
     */
    private static List<RequestWrapper> httpDnsAndWrapRequest(HttpClient client, HttpUriRequest request, List<String> listDnsIps) {
        List<RequestWrapper> requestWrapperList = null;
        // Any missing piece of configuration or input disables DNS rewriting, and the caller then
        // goes straight to the plain request.
        if (null == MamAgent.get() || null == MamAgent.get().getConfig().getDns() || null == client || null == request || null == request.getURI()) {
            return null;
        }
        String host = request.getURI().getHost();

        if (null != host && !DnsUtils.isIp(host)) {
            //dns start
            long dnsStartTime = TimeUtil.getUptimeMillis();
            List<String> listDNS = MamAgent.get().getConfig().getDns().lookup(host);
            // Stores the lookup duration for this thread. getRequestInfo reads it later when the
            // first wrapper is traced.
            dnsTime.set(TimeUtil.getUptimeMillis() - dnsStartTime);
            // An empty lookup result returns null rather than an empty list, so callers go to the
            // plain request.
            if (null == listDNS || listDNS.size() == 0) {
                return null;
            }
            requestWrapperList = new ArrayList(listDNS.size());
            String oldUrl = request.getURI().toString();
            for (String ip : listDNS) {
                // A ProtocolException or URISyntaxException for one IP is swallowed and that IP is
                // skipped. The IP has already been added to listDnsIps, so it still appears in the
                // trace.
                try {
                    listDnsIps.add(ip);
                    String newUrl = oldUrl.replaceFirst(host, ip);
                    RequestWrapper requestWrapper = wrapRequest(request);
                    // The wrapper's URI gets the IP in place of the host, while the Host header
                    // keeps the original name so the server still receives the name the caller
                    // asked for.
                    requestWrapper.setHeaders(request.getAllHeaders());
                    requestWrapper.setURI(new URI(newUrl));
                    requestWrapper.setHeader("Host", host);

                    String scheme = request.getURI().getScheme();
                    if (null != scheme && scheme.equals("https")) {
                        // The wrapping verifier is installed at most once on the client's https
                        // SSLSocketFactory, or else on the shared default, because the instanceof
                        // check prevents a second wrap.
                        // Each host resolved through DNS is added to that verifier.
                        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
                        // The client's own registered https socket factory is preferred. The
                        // shared default factory is modified only when the client has no
                        // SSLSocketFactory registered for https.
                        Scheme httpsScheme = client.getConnectionManager().getSchemeRegistry().get(scheme);
                        if (null != httpsScheme && httpsScheme.getSocketFactory() instanceof SSLSocketFactory) {
                            socketFactory = (SSLSocketFactory) httpsScheme.getSocketFactory();
                        }

                        if (!(socketFactory.getHostnameVerifier() instanceof HttpClientHostnameVerifier)) {
                            socketFactory.setHostnameVerifier(new HttpClientHostnameVerifier(socketFactory.getHostnameVerifier()));
                        }
                        ((HttpClientHostnameVerifier) socketFactory.getHostnameVerifier()).addHost(host);
                    }
                    requestWrapperList.add(requestWrapper);
                } catch (ProtocolException | URISyntaxException e1) {
                }
            }
            // The list may be empty when every IP failed to build. The caller's loop then ends
            // immediately and the plain request is sent.
            return requestWrapperList;
        } else {
            return null;
        }
    }

    /**
     * Replaces url.openConnection(). When the agent has started, the returned connection is an
     * extension object wrapping the original connection and zero or more connections aimed at
     * looked-up IPs.
     */
    @ReplaceCallSite
    public static URLConnection openConnection(URL url) throws IOException {
        if (!AgentConfig.isStarted()) {
            return url.openConnection();
        }

        // The original connection is opened before the lookup, so it exists even when DNS is
        // unconfigured or finds nothing.
        URLConnection connection = url.openConnection();
        String host = url.getHost();

        // The lookup runs even for an IP host or a non-HTTP URL, and dnsTime is set either way.
        // With no DNS configuration it records only the near-zero elapsed time.
        long dnsStartTime = TimeUtil.getUptimeMillis();
        List<String> listDNS = null;
        if (null != MamAgent.get() && null != MamAgent.get().getConfig().getDns()) {
            listDNS = MamAgent.get().getConfig().getDns().lookup(host);
        }
        dnsTime.set(TimeUtil.getUptimeMillis() - dnsStartTime);
        URLConnection extension;
        if (connection instanceof HttpsURLConnection) {
            List<HttpsURLConnection> urlConnections = new ArrayList();
            if (listDNS != null) {
                for (String ip : listDNS) {
                    // httpDns returns null for hosts that are already IPs, so such URLs end up
                    // with an empty alternate list.
                    URL newurl = httpDns(url, ip);
                    if (newurl != null) {
                        HttpsURLConnection urlConnection = (HttpsURLConnection) newurl.openConnection();
                        // Each alternate keeps the original host name in its Host property while
                        // connecting to the IP.
                        urlConnection.setRequestProperty("Host", url.getHost());
                        // The original verifier is wrapped and told the original host name; each
                        // alternate gets its own wrapper instance.
                        urlConnection.setHostnameVerifier(new HttpsHostnameVerifier(urlConnection.getHostnameVerifier()));
                        ((HttpsHostnameVerifier) urlConnection.getHostnameVerifier()).addHost(url.getHost());
                        urlConnections.add(urlConnection);
                    }
                }
            }
            // The extension receives the original connection, the possibly empty alternate list
            // and this thread's lookup duration.
            extension = new HttpsURLConnectionExtension((HttpsURLConnection) connection, urlConnections, dnsTime.get());
            return extension;
        } else if (connection instanceof HttpURLConnection) {
            List<HttpURLConnection> urlConnections = new ArrayList();
            if (listDNS != null) {
                for (String ip : listDNS) {
                    URL newurl = httpDns(url, ip);
                    if (newurl != null) {
                        HttpURLConnection urlConnection = (HttpURLConnection) newurl.openConnection();
                        urlConnection.setRequestProperty("Host", url.getHost());
                        urlConnections.add(urlConnection);
                    }
                }
            }

            extension = new HttpURLConnectionExtension((HttpURLConnection) connection, urlConnections, dnsTime.get());
            return extension;
        }

        // Connections that are neither HTTP nor HTTPS are returned unwrapped, although the lookup
        // above has already run.
        return connection;
    }


    /**
     * Idempotent per client. Repeated calls wrap the redirect handler once, add one
     * ApmRequestInterceptor at the end of the chain, and add one ApmResponseInterceptor at its
     * front. Clients that are not AbstractHttpClient are left untouched.
     */
    private static void setApmRedirectHandlerWrapper(HttpClient httpClient) {
        if (!(httpClient instanceof AbstractHttpClient)) {
            return;
        }

        AbstractHttpClient abstractHttpClient = (AbstractHttpClient) httpClient;

        RedirectHandler redirectHandler = abstractHttpClient.getRedirectHandler();

        // The instanceof check stops the wrapper from wrapping itself on later calls. A null
        // handler is left as it is.
        if ((redirectHandler != null) && (!(redirectHandler instanceof ApmRedirectHandlerWrapper))) {

            ApmRedirectHandlerWrapper newApmRedirectHandlerWrapper =new ApmRedirectHandlerWrapper(redirectHandler);
            abstractHttpClient.setRedirectHandler(newApmRedirectHandlerWrapper);
        }

        boolean hasApmRequestInterceptor = false;
        // The existing interceptor chain is scanned so a second execute on the same client does
        // not add a duplicate.
        for(int i = 0, count = abstractHttpClient.getRequestInterceptorCount(); i < count;i++){
           if(abstractHttpClient.getRequestInterceptor(i) instanceof ApmRequestInterceptor){
               hasApmRequestInterceptor = true;
               break;
           }
        }

        if(!hasApmRequestInterceptor){
            ApmRequestInterceptor newApmRequestInterceptor = new ApmRequestInterceptor();
            abstractHttpClient.addRequestInterceptor(newApmRequestInterceptor);
        }

        boolean hasApmResponseInterceptor = false;
        for(int i = 0, count = abstractHttpClient.getResponseInterceptorCount(); i < count;i++){
            if(abstractHttpClient.getResponseInterceptor(i) instanceof ApmResponseInterceptor){
                hasApmResponseInterceptor = true;
                break;
            }
        }

        if(!hasApmResponseInterceptor){
            ApmResponseInterceptor newApmResponseInterceptor = new ApmResponseInterceptor();
            // Index 0 puts the response interceptor ahead of every interceptor already registered
            // on the client.
            abstractHttpClient.addResponseInterceptor(newApmResponseInterceptor,0);
        }
    }

    /**
     * Used by the handler-taking execute overloads, which get their response reporting through the
     * wrapped handler instead of getResponseInfo.
     */
    private static <T> ResponseHandler<? extends T> wrapHandler(ResponseHandler<? extends T> handler) {
        return ResponseHandlerImpl.wrap(handler);
    }

    /**
     * Entity-carrying requests get EntityEnclosingRequestWrapper so the body stays reachable on
     * the copy. The ProtocolException declared here makes the DNS builders skip that IP.
     */
    private static RequestWrapper wrapRequest(HttpRequest request) throws ProtocolException {

        if (request instanceof HttpEntityEnclosingRequest) {
            return new EntityEnclosingRequestWrapper((HttpEntityEnclosingRequest) request);
        }
        return new RequestWrapper(request);
    }

    /**
     * Only requests that carry a non-null entity are changed; their entity is replaced by an
     * HttpRequestEntityImpl around it.
     */
    private static void wrapRequestEntity(HttpRequest request) {

        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntityEnclosingRequest httpEntityEnclosingRequest = (HttpEntityEnclosingRequest) request;
            if (httpEntityEnclosingRequest.getEntity() != null) {
                httpEntityEnclosingRequest.setEntity(new HttpRequestEntityImpl(httpEntityEnclosingRequest.getEntity()));
            }
        }
    }

    /**
     * Trace setup for one DNS attempt, keyed on the hash code of the wrapper actually sent. It
     * reports the caller's original URI as the URL and the wrapper's URI host, which is the
     * looked-up IP, as the IP. Every IP from the lookup is listed, not only the one in use.
     */
    private static HttpUriRequest getRequestInfo(HttpUriRequest useRequest, HttpUriRequest request, List<String> listDnsIps) {
        if (Tracer.fetchStart(useRequest.hashCode(), "apache")) {

            Tracer.url(request.getURI().toString());
            Tracer.ip(useRequest.getURI().getHost());
            Tracer.httpDns(true);
            // Reads the duration stored by httpDnsAndWrapRequest earlier on this same thread.
            Tracer.dnsTime(dnsTime.get());
            for (String dnsIp : listDnsIps) {
                Tracer.tcpIp(dnsIp);
            }
            // Headers come from the wrapper, so the reported Host is the original name set during
            // rewriting.
            Header[] headers = useRequest.getAllHeaders();
            for (Header header : headers) {
                Tracer.requestHeader(header.getName(), header.getValue());

            }
            wrapRequestEntity(useRequest);
        }

        return useRequest;
    }

    /**
     * Trace setup for the plain path of the host-plus-request overloads. The URL is reconstructed
     * by getUrl and is omitted from the trace when it cannot be built.
     */
    private static HttpRequest getRequestInfo(HttpHost host, HttpRequest request) {
        if (Tracer.fetchStart(request.hashCode(), "apache")) {
            String url = getUrl(host, request);
            if (url != null) {
                Tracer.url(url);
            }
            Header[] headers = request.getAllHeaders();
            for (Header header : headers) {
                Tracer.requestHeader(header.getName(), header.getValue());
            }
            wrapRequestEntity(request);
        }

        return request;
    }


    /**
     * Same flow as the one-argument execute, passing the caller's HttpContext to every attempt.
     */
    @ReplaceCallSite
    public static HttpResponse execute(HttpClient client, HttpUriRequest request, HttpContext context) throws IOException {
        if (!AgentConfig.isStarted()) {
            return client.execute(request, context);
        }
        setApmRedirectHandlerWrapper(client);


        List<String> listDnsIps = new ArrayList<>();
        List<RequestWrapper> requestWrapperList = httpDnsAndWrapRequest(client, request, listDnsIps);
        while (null != requestWrapperList && requestWrapperList.size() > 0) {
            try {
                HttpUriRequest useRequest = (HttpUriRequest) requestWrapperList.get(0);

                HttpUriRequest wrapperRequest = getRequestInfo(useRequest, request, listDnsIps);

                Tracer.proxy(checkUseProxy(client, wrapperRequest));
                return getResponseInfo(client.execute(wrapperRequest, context));
            } catch (SocketException e2) {
                requestWrapperList.remove(0);
                Tracer.exception(e2);
            } catch (ConnectTimeoutException e3) {
                requestWrapperList.remove(0);
                Tracer.exception(e3);
            } catch (IOException e) {
                Tracer.exception(e);
                throw e;
            }
        }

        try {
            HttpUriRequest wrapperRequest = getRequestInfo(request);
            Tracer.proxy(checkUseProxy(client, wrapperRequest));
            return getResponseInfo(client.execute(wrapperRequest, context));
        } catch (IOException e) {
            Tracer.exception(e);
            throw e;
        }

    }

    /**
     * Host-plus-request counterpart of the builder above. The absolute URL comes from getUrl, so a
     * relative request line with a null host returns null.
     */
    private static List<HttpModel> httpDnsAndWrapRequest(HttpClient client, HttpHost host, HttpRequest request, List<String> listDnsIps) {
        if (null == MamAgent.get() || null == MamAgent.get().getConfig().getDns() || null == client || null == request) {
            return null;
        }
        String urlString = getUrl(host, request);

        if (null == urlString) {
            return null;
        }

        URL urlOrigin = null;
        try {
            // A reconstructed string that java.net.URL rejects disables DNS rewriting for this
            // call.
            urlOrigin = new URL(urlString);
        } catch (MalformedURLException e1) {
            return null;
        }

        String httpHost = urlOrigin.getHost();

        if (null != httpHost && !DnsUtils.isIp(httpHost)) {
            //dns start
            long dnsStartTime = TimeUtil.getUptimeMillis();
            List<String> listDNS = MamAgent.get().getConfig().getDns().lookup(httpHost);
            dnsTime.set(TimeUtil.getUptimeMillis() - dnsStartTime);
            if (null == listDNS || listDNS.size() == 0) {
                return null;
            }
            List<HttpModel> requestWrapperList = new ArrayList(listDNS.size());
            for (String ip : listDNS) {
                try {
                    listDnsIps.add(ip);
                    HttpHost newHost = null;
                    // The replacement HttpHost keeps the original port and scheme but names the
                    // IP. It stays null when the caller gave no host, and that null is passed to
                    // execute.
                    if (null != host) {
                        newHost = new HttpHost(ip, host.getPort(), host.getSchemeName());
                    }
                    // The first occurrence of the host name in the reconstructed URL is swapped
                    // for the IP, and the wrapper's URI is set to the result.
                    String newUrl = urlString.replaceFirst(httpHost, ip);
                    RequestWrapper requestWrapper = wrapRequest(request);
                    requestWrapper.setHeaders(request.getAllHeaders());
                    requestWrapper.setURI(new URI(newUrl));
                    requestWrapper.setHeader("Host", httpHost);

                    String scheme = urlOrigin.getProtocol();
                    if (null != scheme && scheme.equals("https")) {
                        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
                        Scheme httpsScheme = client.getConnectionManager().getSchemeRegistry().get(scheme);
                        if (null != httpsScheme && httpsScheme.getSocketFactory() instanceof SSLSocketFactory) {
                            socketFactory = (SSLSocketFactory) httpsScheme.getSocketFactory();
                        }

                        if (!(socketFactory.getHostnameVerifier() instanceof HttpClientHostnameVerifier)) {
                            socketFactory.setHostnameVerifier(new HttpClientHostnameVerifier(socketFactory.getHostnameVerifier()));
                        }
                        ((HttpClientHostnameVerifier) socketFactory.getHostnameVerifier()).addHost(httpHost);
                    }
                    // The model keeps the unmodified URL for tracing alongside the IP and the
                    // wrapper. Any exception for this IP is swallowed below and the IP is skipped.
                    requestWrapperList.add(new HttpModel(newHost, requestWrapper, urlString, ip));
                } catch (Exception e1) {
                }
            }
            return requestWrapperList;
        } else {
            return null;
        }
    }

    /**
     * Carries one DNS attempt for the host-plus-request overloads. The fields are set once in the
     * constructor and only read afterwards.
     */
    static class HttpModel {
        private HttpHost host;
        private HttpRequest request;
        private String ip;
        private String url;

        HttpModel(HttpHost host, HttpRequest request, String sourceUrl, String ip) {
            this.host = host;
            this.request = request;
            this.url = sourceUrl;
            this.ip = ip;
        }

        HttpHost getHttpHost() {
            return this.host;
        }

        HttpRequest getHttpRequest() {
            return this.request;
        }

        String getIp() {
            return this.ip;
        }

        String getUrl() {
            return this.url;
        }
    }

    /**
     * Model-based variant of the DNS trace setup. It reports the stored original URL and IP, plus
     * every looked-up IP, the lookup duration and the wrapper's headers.
     */
    private static HttpRequest getRequestInfo(HttpModel requestModel, List<String> listDnsIps) {
        HttpRequest useRequest = requestModel.getHttpRequest();

        if (Tracer.fetchStart(useRequest.hashCode(), "apache")) {
            Tracer.url(requestModel.getUrl());
            Tracer.ip(requestModel.getIp());
            Tracer.httpDns(true);
            Tracer.dnsTime(dnsTime.get());
            for (String dnsIp : listDnsIps) {
                Tracer.tcpIp(dnsIp);
            }
            Header[] headers = useRequest.getAllHeaders();
            for (Header header : headers) {
                Tracer.requestHeader(header.getName(), header.getValue());

            }
            wrapRequestEntity(useRequest);
        }

        return useRequest;
    }

    /**
     * Same as openConnection(URL), but the original and every alternate connection are opened
     * through the caller's proxy.
     */
    @ReplaceCallSite
    public static URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        if (!AgentConfig.isStarted()) {
            return url.openConnection(proxy);
        }
        URLConnection connection = url.openConnection(proxy);
        String host = url.getHost();

        long dnsStartTime = TimeUtil.getUptimeMillis();
        List<String> listDNS = null;
        if (null != MamAgent.get() && null != MamAgent.get().getConfig().getDns()) {
            listDNS = MamAgent.get().getConfig().getDns().lookup(host);
        }
        dnsTime.set(TimeUtil.getUptimeMillis() - dnsStartTime);
        URLConnection extension;
        if (connection instanceof HttpsURLConnection) {
            List<HttpsURLConnection> urlConnections = new ArrayList();
            if (listDNS != null) {
                for (String ip : listDNS) {
                    URL newurl = httpDns(url, ip);
                    if (newurl != null) {
                        HttpsURLConnection urlConnection = (HttpsURLConnection) newurl.openConnection(proxy);
                        urlConnection.setRequestProperty("Host", url.getHost());
                        urlConnection.setHostnameVerifier(new HttpsHostnameVerifier(urlConnection.getHostnameVerifier()));
                        ((HttpsHostnameVerifier) urlConnection.getHostnameVerifier()).addHost(url.getHost());
                        urlConnections.add(urlConnection);
                    }
                }
            }
            extension = new HttpsURLConnectionExtension((HttpsURLConnection) connection, urlConnections, dnsTime.get());
            return extension;
        } else if (connection instanceof HttpURLConnection) {
            List<HttpURLConnection> urlConnections = new ArrayList();
            if (listDNS != null) {
                for (String ip : listDNS) {
                    URL newurl = httpDns(url, ip);
                    if (newurl != null) {
                        HttpURLConnection urlConnection = (HttpURLConnection) newurl.openConnection(proxy);
                        urlConnection.setRequestProperty("Host", url.getHost());
                        urlConnections.add(urlConnection);
                    }
                }
            }

            extension = new HttpURLConnectionExtension((HttpURLConnection) connection, urlConnections, dnsTime.get());
            return extension;
        }
        return connection;
    }

    /**
     * Host-plus-request form of the DNS-then-plain flow. Each attempt targets the model's
     * rewritten host, and the plain fallback uses the caller's host.
     */
    @ReplaceCallSite
    public static HttpResponse execute(HttpClient client, HttpHost host, HttpRequest request) throws IOException {
        if (!AgentConfig.isStarted()) {
            return client.execute(host, request);
        }
        setApmRedirectHandlerWrapper(client);

        List<String> listDnsIps = new ArrayList<>();
        List<HttpModel> requestList = httpDnsAndWrapRequest(client, host, request, listDnsIps);
        while (null != requestList && requestList.size() > 0) {
            try {
                HttpRequest wrapperRequest = getRequestInfo(requestList.get(0), listDnsIps);

                Tracer.proxy(checkUseProxy(client, wrapperRequest));
                // Both the host and the request come from element 0, so they always belong to the
                // same IP.
                return getResponseInfo(client.execute(requestList.get(0).getHttpHost(), wrapperRequest));
            } catch (SocketException e2) {
                requestList.remove(0);
                Tracer.exception(e2);
            } catch (ConnectTimeoutException e3) {
                requestList.remove(0);
                Tracer.exception(e3);
            } catch (IOException e) {
                Tracer.exception(e);
                throw e;
            }
        }

        try {
            HttpRequest wrapperRequest = getRequestInfo(host, request);
            Tracer.proxy(checkUseProxy(client, wrapperRequest));
            return getResponseInfo(client.execute(host, wrapperRequest));
        } catch (IOException e) {
            Tracer.exception(e);
            throw e;
        }
    }

    /**
     * Same as the three-argument host overload, with the caller's context passed to every attempt.
     */
    @ReplaceCallSite
    public static HttpResponse execute(HttpClient client, HttpHost host, HttpRequest request, HttpContext context) throws IOException {
        if (!AgentConfig.isStarted()) {
            return client.execute(host, request, context);
        }
        setApmRedirectHandlerWrapper(client);
        List<String> listDnsIps = new ArrayList<>();
        List<HttpModel> requestList = httpDnsAndWrapRequest(client, host, request, listDnsIps);
        while (null != requestList && requestList.size() > 0) {
            try {


                HttpRequest wrapperRequest = getRequestInfo(requestList.get(0), listDnsIps);

                Tracer.proxy(checkUseProxy(client, wrapperRequest));
                return getResponseInfo(client.execute(requestList.get(0).getHttpHost(), wrapperRequest, context));
            } catch (SocketException e2) {
                requestList.remove(0);
                Tracer.exception(e2);
            } catch (ConnectTimeoutException e3) {
                requestList.remove(0);
                Tracer.exception(e3);
            } catch (IOException e) {
                Tracer.exception(e);
                throw e;
            }
        }

        try {
            HttpRequest wrapperRequest = getRequestInfo(host, request);
            Tracer.proxy(checkUseProxy(client, wrapperRequest));
            return getResponseInfo(client.execute(host, wrapperRequest, context));
        } catch (IOException e) {
            Tracer.exception(e);
            throw e;
        }
    }

    /**
     * Handler variant. Responses reach the caller's handler through wrapHandler, and the handler's
     * result is returned instead of a response. The retry rules match the other overloads.
     */
    @ReplaceCallSite
    public static <T> T execute(HttpClient client, HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException {
        if (!AgentConfig.isStarted()) {
            return (T) client.execute(request, handler);
        }

        setApmRedirectHandlerWrapper(client);

        List<String> listDnsIps = new ArrayList<>();
        List<RequestWrapper> requestWrapperList = httpDnsAndWrapRequest(client, request, listDnsIps);
        while (null != requestWrapperList && requestWrapperList.size() > 0) {
            try {
                HttpUriRequest useRequest = (HttpUriRequest) requestWrapperList.get(0);
                HttpUriRequest wrapperRequest = getRequestInfo(useRequest, request, listDnsIps);

                Tracer.proxy(checkUseProxy(client, wrapperRequest));
                // An exception thrown by the handler on a response that did arrive surfaces here.
                // A SocketException or ConnectTimeoutException from it still moves on to the next
                // IP.
                return (T) client.execute(wrapperRequest, wrapHandler(handler));
            } catch (SocketException e2) {
                requestWrapperList.remove(0);
                Tracer.exception(e2);
            } catch (ConnectTimeoutException e3) {
                requestWrapperList.remove(0);
                Tracer.exception(e3);
            } catch (IOException e) {
                Tracer.exception(e);
                throw e;
            }
        }

        try {
            HttpUriRequest wrapperRequest = getRequestInfo(request);
            Tracer.proxy(checkUseProxy(client, wrapperRequest));
            return (T) client.execute(wrapperRequest, wrapHandler(handler));
        } catch (ClientProtocolException e2) {
            Tracer.exception(e2);
            throw e2;
        } catch (IOException e) {
            Tracer.exception(e);
            throw e;
        }
    }

    /**
     * Handler variant with context; same ordering as the handler variant without context.
     */
    @ReplaceCallSite
    public static <T> T execute(HttpClient client, HttpUriRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException {
        if (!AgentConfig.isStarted()) {
            return (T) client.execute(request, handler, context);
        }
        setApmRedirectHandlerWrapper(client);

        List<String> listDnsIps = new ArrayList<>();
        List<RequestWrapper> requestList = httpDnsAndWrapRequest(client, request, listDnsIps);
        while (null != requestList && requestList.size() > 0) {
            try {
                HttpUriRequest useRequest = (HttpUriRequest) requestList.get(0);
                HttpUriRequest wrapperRequest = getRequestInfo(useRequest, request, listDnsIps);

                Tracer.proxy(checkUseProxy(client, wrapperRequest));
                return (T) client.execute(wrapperRequest, wrapHandler(handler), context);
            } catch (SocketException e2) {
                requestList.remove(0);
                Tracer.exception(e2);
            } catch (ConnectTimeoutException e3) {
                requestList.remove(0);
                Tracer.exception(e3);
            } catch (IOException e) {
                Tracer.exception(e);
                throw e;
            }
        }
        try {
            HttpUriRequest wrapperRequest = getRequestInfo(request);

            Tracer.proxy(checkUseProxy(client, wrapperRequest));
            return (T) client.execute(wrapperRequest, wrapHandler(handler), context);
        } catch (ClientProtocolException e2) {
            Tracer.exception(e2);
            throw e2;
        } catch (IOException e) {
            Tracer.exception(e);
            throw e;
        }
    }

    /**
     * Host-plus-request handler variant. Each attempt pairs the model's host with its wrapper and
     * the caller's wrapped handler.
     */
    @ReplaceCallSite
    public static <T> T execute(HttpClient client, HttpHost host, HttpRequest request, ResponseHandler<? extends T> handler) throws IOException {
        if (!AgentConfig.isStarted()) {
            return (T) client.execute(host, request, handler);
        }

        setApmRedirectHandlerWrapper(client);

        List<String> listDnsIps = new ArrayList<>();
        List<HttpModel> requestList = httpDnsAndWrapRequest(client, host, request, listDnsIps);
        while (null != requestList && requestList.size() > 0) {
            try {
                HttpRequest wrapperRequest = getRequestInfo(requestList.get(0), listDnsIps);

                Tracer.proxy(checkUseProxy(client, wrapperRequest));
                return (T) client.execute(requestList.get(0).getHttpHost(), wrapperRequest, wrapHandler(handler));
            } catch (SocketException e2) {
                requestList.remove(0);
                Tracer.exception(e2);
            } catch (ConnectTimeoutException e3) {
                requestList.remove(0);
                Tracer.exception(e3);
            } catch (IOException e) {
                Tracer.exception(e);
                throw e;
            }
        }
        try {
            HttpRequest wrapperRequest = getRequestInfo(host, request);
            Tracer.proxy(checkUseProxy(client, wrapperRequest));
            return (T) client.execute(host, wrapperRequest, wrapHandler(handler));
        } catch (ClientProtocolException e2) {
            Tracer.exception(e2);
            throw e2;
        } catch (IOException e) {
            Tracer.exception(e);
            throw e;
        }
    }

    /**
     * Host-plus-request handler variant with context. It follows the flow of the variant above and
     * passes the caller's context to every attempt and to the fallback.
     */
    @ReplaceCallSite
    public static <T> T execute(HttpClient client, HttpHost host, HttpRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException {
        if (!AgentConfig.isStarted()) {
            return (T) client.execute(host, request, handler, context);
        }

        setApmRedirectHandlerWrapper(client);

        List<String> listDnsIps = new ArrayList<>();
        List<HttpModel> requestList = httpDnsAndWrapRequest(client, host, request, listDnsIps);
        while (null != requestList && requestList.size() > 0) {
            try {
                HttpRequest wrapperRequest = getRequestInfo(requestList.get(0), listDnsIps);

                Tracer.proxy(checkUseProxy(client, wrapperRequest));
                return (T) client.execute(requestList.get(0).getHttpHost(), wrapperRequest, wrapHandler(handler), context);
            } catch (SocketException e2) {
                requestList.remove(0);
                Tracer.exception(e2);
            } catch (ConnectTimeoutException e3) {
                requestList.remove(0);
                Tracer.exception(e3);
            } catch (IOException e) {
                Tracer.exception(e);
                throw e;
            }
        }
        try {
            HttpRequest wrapperRequest = getRequestInfo(host, request);
            Tracer.proxy(checkUseProxy(client, wrapperRequest));
            return (T) client.execute(host, wrapperRequest, wrapHandler(handler), context);
        } catch (ClientProtocolException e2) {
            Tracer.exception(e2);
            throw e2;
        } catch (IOException e) {
            Tracer.exception(e);
            throw e;
        }
    }
}
