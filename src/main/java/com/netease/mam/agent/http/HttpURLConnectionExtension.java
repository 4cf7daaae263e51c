/*
 * Acts as an HttpURLConnection that callers use unchanged, while most network calls first try a
 * list of alternate connections and fall back to the wrapped one only when that list is used up.
 * Setters copy each setting to the wrapped connection and to every alternate still listed, so
 * whichever connection ends up in use carries the same request. The response-side calls share one
 * loop: trace the head alternate, try it, and on a socket error or timeout drop it and move on.
 * The first alternate that succeeds replaces impl and sets ipConnected, and later calls then go
 * straight to impl. Request data, status, headers, byte counts and errors go to Tracer, and
 * streams are wrapped in counting streams whose listeners report sizes and end events.
 */
package com.netease.mam.agent.http;

import com.netease.mam.agent.http.io.CountingInputStream;
import com.netease.mam.agent.http.io.CountingOutputStream;
import com.netease.mam.agent.http.io.StreamCompleteEvent;
import com.netease.mam.agent.http.io.StreamCompleteListener;
import com.netease.mam.agent.tracer.ThreadLocalVar;
import com.netease.mam.agent.tracer.Tracer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wraps an HttpURLConnection, first trying the resolved IP connections
 * and falling back to the original one, while reporting to the tracer.
 */
public class HttpURLConnectionExtension extends HttpURLConnection {
    /**
     * Target of every getter; it starts as the wrapped connection and is replaced by the first
     * alternate that succeeds.
     */
    private HttpURLConnection impl=null;
    /**
     * Alternates still to try, in order. The head is removed when it fails with a socket error or
     * timeout, or when getHeaderFields returns an empty map. Never null after construction.
     */
    private List<HttpURLConnection> ipImpls;
    /**
     * Once true, the try-loops are skipped and every call goes to impl. It stays false if every
     * alternate fails, so calls keep using the original connection.
     */
    private boolean ipConnected;
    /**
     * Guards the completion and content-length paths so the received size is reported to the
     * tracer only once for this connection, even though getResponseInfo can run many times.
     */
    private boolean gotBytesReceived;
    /**
     * Host of each alternate's URL, captured at construction, so the full candidate list can still
     * be traced after failed entries are removed from ipImpls.
     */
    private List<String> ipList = new ArrayList<String>();
    /**
     * Sent to Tracer.dnsTime whenever an alternate is traced; it stays 0 when no alternates were
     * given.
     */
    private long dnsTime;

    public HttpURLConnectionExtension(HttpURLConnection impl,List<HttpURLConnection> ipImpls,long dnsTime){
        // The superclass gets the wrapped connection's URL, so impl must be non-null here. getURL
        // is overridden and reads impl instead.
        super(impl.getURL());
        this.impl = impl;
        // A null list becomes an empty one, so the loops and setters can iterate without null
        // checks.
        if (ipImpls != null) {
            this.ipImpls = ipImpls;
            for (HttpURLConnection ipImpl : ipImpls) {
                ipList.add(ipImpl.getURL().getHost());
            }
            this.dnsTime = dnsTime;
        } else {
            this.ipImpls = new ArrayList<HttpURLConnection>();
        }
        this.gotBytesReceived = false;
        this.ipConnected = false;
    }

    /**
     * Hooks the request body stream. On completion it reports the bytes sent and ends the request
     * phase; on failure it reports the bytes written so far and the exception.
     */
    private void addStreamCompleteListener(CountingOutputStream stream) {
        stream.addStreamCompleteListener(new StreamCompleteListener() {

            public void streamComplete(StreamCompleteEvent event) {
                long bytes = 0;

                String l = impl.getRequestProperty("content-length");
                bytes = event.getBytes();
                // A parsable content-length request header wins over the counted bytes. With a
                // header of "512" and 500 bytes written, 512 is reported; a missing or non-numeric
                // header keeps the count of 500.
                if (l != null)
                    try {
                        bytes = Long.parseLong(l);
                    } catch (NumberFormatException e1) {
                    }
                Tracer.bytesSend(bytes);
                Tracer.requestEnd();
            }

            public void streamError(StreamCompleteEvent event) {
                Tracer.bytesSend(event.getBytes());
                error(event.getException());
            }

        });
    }

    /**
     * Caught IOExceptions pass through here before the caller either rethrows them or moves on to
     * the next alternate.
     */
    private void error(Exception e) {
        Tracer.exception(e);
    }

    /**
     * A stream result from getContent is wrapped so the body size is measured as it is read. Any
     * other content object is returned as is, and the read phase is ended at once because nothing
     * more will be read from it.
     */
    private Object getContentInfo(Object content) {
        if (content instanceof InputStream) {
            CountingInputStream stream = new CountingInputStream(
                    (InputStream) content);
            getResponseInfo(stream);
            return stream;
        } else {
            getResponseInfo(null);
            Tracer.readEnd();
            return content;
        }
    }

    private void getRequestInfo() {
        // Keyed by impl's hash code; the URL, proxy flag and headers are recorded only when
        // Tracer.fetchStart returns true for that key.
        if (Tracer.fetchStart(impl.hashCode(), "httpurlconnection")) {
            Tracer.url(impl.getURL().toString());
            Tracer.proxy(this.usingProxy());
            // Only the first value of each header is recorded and the null key is skipped.
            // getRequestProperties throws IllegalStateException once connected, and any such
            // failure is ignored so tracing cannot stop the request.
            try {
                Map<String, List<String>> requestProperties = impl
                        .getRequestProperties();
                for (Map.Entry<String, List<String>> entry : requestProperties
                        .entrySet())
                    if (entry.getKey() != null)
                        Tracer.requestHeader(entry.getKey(), entry.getValue()
                                .get(0));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Like the no-argument form, but keyed by the alternate's hash code. Because it runs before
     * any alternate is chosen, the URL recorded is the original connection's. It also records the
     * alternate's host, every candidate host, the HTTP DNS flag and dnsTime.
     */
    private void getRequestInfo(HttpURLConnection connection) {
        if (Tracer.fetchStart(connection.hashCode(), "httpurlconnection")) {
            Tracer.url(impl.getURL().toString());
            Tracer.proxy(this.usingProxy());
            Tracer.ip(connection.getURL().getHost());
            for (String ipStr : ipList) {
                Tracer.tcpIp(ipStr);
            }
            Tracer.httpDns(true);
            Tracer.dnsTime(dnsTime);
            try {
                Map<String, List<String>> requestProperties = connection
                        .getRequestProperties();
                for (Map.Entry<String, List<String>> entry : requestProperties
                        .entrySet())
                    if (entry.getKey() != null)
                        Tracer.requestHeader(entry.getKey(), entry.getValue()
                                .get(0));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Records the response status and headers when the thread's trace state has not yet stamped a
     * response end, then sets up the byte count. With a stream, the size is reported when the
     * stream completes; without one, a known Content-Length is reported right away.
     */
    private void getResponseInfo(final CountingInputStream stream) {
        if (ThreadLocalVar.state() != null && ThreadLocalVar.state().getResponseEndTime() == 0) {
            Tracer.responseEnd();
            int code = 0;
            try {
                // A failure reading the code is reported and leaves the recorded status at 0
                // instead of propagating.
                code = impl.getResponseCode();
            } catch (IOException e) {
                error(e);
            }
            Tracer.status(code);
            Map<String, List<String>> headerFields = impl.getHeaderFields();
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet())
                if (entry.getKey() != null)
                    Tracer.responseHeader(entry.getKey(), entry.getValue()
                            .get(0));
        }
        if (stream != null) {
            stream.addStreamCompleteListener(new StreamCompleteListener() {

                public void streamComplete(StreamCompleteEvent event) {
                    // The declared Content-Length is preferred, and -1 (unknown, for example a
                    // chunked body) falls back to the bytes actually read. With no length header
                    // and 2048 bytes read, 2048 is reported.
                    long l = impl.getContentLength();
                    long bytes = event.getBytes();
                    if (l < 0) {
                        l = bytes;
                    }
                    if (!gotBytesReceived) {
                        Tracer.bytesReceived(l);
                        gotBytesReceived = true;
                    }
                    Tracer.readEnd();
                }

                // Errors report the partial count without setting gotBytesReceived.
                public void streamError(StreamCompleteEvent event) {
                    Tracer.bytesReceived(event.getBytes());
                    error(event.getException());
                }

            });
        } else {
            // With no stream to count, only a known length (0 or more) is reported. A length of -1
            // leaves gotBytesReceived false, so a stream obtained later can still report its size.
            int l = impl.getContentLength();
            if (l >= 0 && !gotBytesReceived) {
                Tracer.bytesReceived(l);
                gotBytesReceived = true;
            }
        }
    }

    /**
     * Request settings go to impl and to every alternate still listed, so the connection finally
     * used sends the same request whichever one it is.
     */
    @Override
    public void addRequestProperty(String field, String newValue) {
        if (impl != null) {
            impl.addRequestProperty(field, newValue);
        }
        for (HttpURLConnection httpUrlConnection : ipImpls) {
            httpUrlConnection.addRequestProperty(field,newValue);
        }
    }

    /**
     * Tries alternates head first. The first one that connects becomes impl, and the method
     * returns without touching the original. A socket error or timeout drops that alternate and
     * tries the next. Any other IOException is reported and rethrown without trying the remaining
     * candidates or the original.
     */
    @Override
    public void connect() throws IOException {
        while (!this.ipConnected && ipImpls.size() > 0) {
            this.getRequestInfo(ipImpls.get(0));
            try {
                ipImpls.get(0).connect();
                impl = ipImpls.get(0);
                this.ipConnected = true;
                return;
            } catch (SocketException e1) {
                this.error(e1);
                ipImpls.remove(0);
            } catch (SocketTimeoutException e2) {
                this.error(e2);
                ipImpls.remove(0);
            } catch (IOException e) {
                this.error(e);
                throw e;
            }
        }
        // Reached when there were no alternates, when all of them failed with socket errors or
        // timeouts, or when ipConnected was already set, in which case impl is the alternate
        // chosen earlier.
        this.getRequestInfo();
        try {
            impl.connect();
        } catch (IOException e) {
            error(e);
            throw e;
        }
    }

    @Override
    public void disconnect() {
        // Marks the read phase ended in the tracer before closing impl.
        Tracer.readEnd();
        if (impl != null) {
            impl.disconnect();
        }
    }

    /**
     * Plain getters read impl, so once an alternate is chosen their values come from the
     * connection actually in use; before that they come from the original.
     */
    @Override
    public boolean getAllowUserInteraction() {
        return impl.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return impl.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        // Same alternate loop as connect, but the winning result goes through getContentInfo so a
        // stream result is counted.
        while (!this.ipConnected && ipImpls.size() > 0) {
            this.getRequestInfo(ipImpls.get(0));
            try {
                Object obj = ipImpls.get(0).getContent();
                impl = ipImpls.get(0);
                this.ipConnected = true;
                return getContentInfo(obj);
            } catch (SocketException e1) {
                this.error(e1);
                ipImpls.remove(0);
            } catch (SocketTimeoutException e2) {
                this.error(e2);
                ipImpls.remove(0);
            } catch (IOException e) {
                this.error(e);
                throw e;
            }
        }
        this.getRequestInfo();
        try {
            return getContentInfo(impl.getContent());
        } catch (IOException e) {
            error(e);
            throw e;
        }
    }

    @Override
    public String getContentEncoding() {
        return impl.getContentEncoding();
    }

    @Override
    public int getContentLength() {
        return impl.getContentLength();
    }

    @Override
    public String getContentType() {
        return impl.getContentType();
    }

    @Override
    public long getDate() {
        return impl.getDate();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return impl.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return impl.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return impl.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {
        CountingInputStream stream = null;
        InputStream inputstream;

        // This method cannot throw, so the loop has no failure handling. The head alternate
        // becomes impl after a single call, whatever it returns, and the loop body runs at most
        // once.
        while (!this.ipConnected && ipImpls.size() > 0) {
            this.getRequestInfo(ipImpls.get(0));
            inputstream = ipImpls.get(0).getErrorStream();
            impl = ipImpls.get(0);
            this.ipConnected = true;
            if (inputstream != null) {
                stream = new CountingInputStream(
                        inputstream,true);
                getResponseInfo(stream);
                return stream;
            } else {
                getResponseInfo(null);
                return null;
            }
        }
        this.getRequestInfo();
        inputstream = impl.getErrorStream();
        // In the fallback path a null error stream skips getResponseInfo and returns null, while
        // the alternate path above still records response info for a null stream.
        if(inputstream!=null){
            stream = new CountingInputStream(
                    inputstream,true);
            getResponseInfo(stream);
        }
        return stream;
    }

    @Override
    public long getExpiration() {
        return impl.getExpiration();
    }

    @Override
    public String getHeaderField(int n) {
        // Header reads take the head alternate without retrying: it becomes impl after one call
        // whatever it returns, so this loop acts as an if.
        while (!this.ipConnected && ipImpls.size() > 0) {
            this.getRequestInfo(ipImpls.get(0));
            String res = ipImpls.get(0).getHeaderField(n);
            impl = ipImpls.get(0);
            this.ipConnected = true;
            this.getResponseInfo(null);
            return res;
        }
        // Traces the request, reads from impl, and then records response info, subject to the
        // state check inside getResponseInfo.
        this.getRequestInfo();
        String res = impl.getHeaderField(n);
        this.getResponseInfo(null);
        return res;

    }

    @Override
    public long getHeaderFieldDate(String name, long Default) {
        return impl.getHeaderFieldDate(name, Default);
    }

    @Override
    public int getHeaderFieldInt(String name, int Default) {
        // This method skips the alternate loop and reads impl directly. That is the original
        // connection unless another call has already chosen an alternate.
        this.getRequestInfo();
        int ret = impl.getHeaderFieldInt(name, Default);
        this.getResponseInfo(null);
        return ret;
    }

    @Override
    public String getHeaderFieldKey(int n) {
        // Same single-try pattern as getHeaderField(int).
        while (!this.ipConnected && ipImpls.size() > 0) {
            this.getRequestInfo(ipImpls.get(0));
            String res = ipImpls.get(0).getHeaderFieldKey(n);
            impl = ipImpls.get(0);
            this.ipConnected = true;
            this.getResponseInfo(null);
            return res;
        }
        this.getRequestInfo();
        String res = impl.getHeaderFieldKey(n);
        this.getResponseInfo(null);
        return res;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        // Unlike the other header reads, an alternate that returns a null or empty map is dropped
        // and the next one is tried, so emptiness counts as a failed alternate here.
        while (!this.ipConnected && ipImpls.size() > 0) {
            this.getRequestInfo(ipImpls.get(0));
            Map<String, List<String>> res = ipImpls.get(0).getHeaderFields();
            if (res == null || res.isEmpty()) {
                ipImpls.remove(0);
                continue;
            }
            impl = ipImpls.get(0);
            this.ipConnected = true;
            this.getResponseInfo(null);
            return res;
        }
        this.getRequestInfo();
        Map<String, List<String>> res = impl.getHeaderFields();
        this.getResponseInfo(null);
        return res;
    }

    @Override
    public long getIfModifiedSince() {
        return impl.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        InputStream inputstream;
        // Same alternate loop as connect. The winner's stream is wrapped in a CountingInputStream
        // whose listener reports the bytes received and the end of the read.
        while (!this.ipConnected && ipImpls.size() > 0) {
            this.getRequestInfo(ipImpls.get(0));
            try {
                inputstream = ipImpls.get(0).getInputStream();
                impl = ipImpls.get(0);
                this.ipConnected = true;
                if (inputstream != null) {
                    CountingInputStream stream = new CountingInputStream(
                            inputstream);
                    getResponseInfo(stream);
                    return stream;
                } else {
                    getResponseInfo(null);
                    return null;
                }
            } catch (SocketException e1) {
                this.error(e1);
                ipImpls.remove(0);
            } catch (SocketTimeoutException e2) {
                this.error(e2);
                ipImpls.remove(0);
            } catch (IOException e) {
                this.error(e);
                throw e;
            }
        }
        try {
            this.getRequestInfo();
            inputstream = impl.getInputStream();
            // A null input stream is returned as null rather than wrapped, and response info is
            // still recorded.
            if(inputstream!=null){
                CountingInputStream stream = new CountingInputStream(
                        inputstream);
                getResponseInfo(stream);
                return stream;
            } else {
                getResponseInfo(null);
                return null;
            }

        } catch (IOException e) {
            this.error(e);
            throw e;
        }
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return impl.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        return impl.getLastModified();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        OutputStream outputstream;

        CountingOutputStream stream;
        // Same alternate loop. The returned body stream counts the bytes written and reports them
        // through addStreamCompleteListener when it completes; a null stream is returned
        // unwrapped.
        while (!this.ipConnected && ipImpls.size() > 0) {
            this.getRequestInfo(ipImpls.get(0));
            try {
                outputstream = ipImpls.get(0).getOutputStream();
                impl = ipImpls.get(0);
                this.ipConnected = true;
                if(outputstream!=null){
                    stream = new CountingOutputStream(
                            outputstream);
                    this.addStreamCompleteListener(stream);
                } else {
                    stream = null;
                }
                return stream;
            } catch (SocketException e1) {
                this.error(e1);
                ipImpls.remove(0);
            } catch (SocketTimeoutException e2) {
                this.error(e2);
                ipImpls.remove(0);
            } catch (IOException e) {
                this.error(e);
                throw e;
            }
        }

        try {
            this.getRequestInfo();
            outputstream = impl.getOutputStream();
            if(outputstream!=null){
                stream = new CountingOutputStream(
                        outputstream);
                this.addStreamCompleteListener(stream);
            } else {
                stream = null;
            }
            return stream;
        } catch (IOException e) {
            error(e);
            throw e;
        }

    }

    @Override
    public Permission getPermission() throws IOException {
        return impl.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return impl.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        return impl.getRequestMethod();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return impl.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return impl.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {
        // Once an alternate answers, it becomes impl and getResponseInfo records its status and
        // headers.
        while (!this.ipConnected && ipImpls.size() > 0) {
            this.getRequestInfo(ipImpls.get(0));
            try {
                int responseCode = ipImpls.get(0).getResponseCode();
                impl = ipImpls.get(0);
                this.ipConnected = true;
                this.getResponseInfo(null);
                return responseCode;
            } catch (SocketException e1) {
                this.error(e1);
                ipImpls.remove(0);
            } catch (SocketTimeoutException e2) {
                this.error(e2);
                ipImpls.remove(0);
            } catch (IOException e) {
                this.error(e);
                throw e;
            }
        }

        this.getRequestInfo();
        int responseCode = 0;
        // A failure here is reported and rethrown before anything about the response is recorded.
        try {
            responseCode = impl.getResponseCode();
        } catch (IOException e) {
            this.error(e);
            throw e;
        }
        this.getResponseInfo(null);
        return responseCode;

    }

    @Override
    public String getResponseMessage() throws IOException {
        // Same pattern as getResponseCode, returning the status message instead.
        while (!this.ipConnected && ipImpls.size() > 0) {
            this.getRequestInfo(ipImpls.get(0));
            try {
                String responseMessage = ipImpls.get(0).getResponseMessage();
                impl = ipImpls.get(0);
                this.ipConnected = true;
                this.getResponseInfo(null);
                return responseMessage;
            } catch (SocketException e1) {
                this.error(e1);
                ipImpls.remove(0);
            } catch (SocketTimeoutException e2) {
                this.error(e2);
                ipImpls.remove(0);
            } catch (IOException e) {
                this.error(e);
                throw e;
            }
        }

        this.getRequestInfo();
        String responseMessage = null;
        try {
            responseMessage = impl.getResponseMessage();
        } catch (IOException e) {
            this.error(e);
            throw e;
        }
        this.getResponseInfo(null);
        return responseMessage;
    }

    /**
     * Returns impl's URL, so after an alternate is chosen this is the alternate's URL rather than
     * the one given to the superclass.
     */
    @Override
    public URL getURL() {
        return impl.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return impl.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        impl.setAllowUserInteraction(newValue);
        for (HttpURLConnection httpUrlConnection : ipImpls) {
            httpUrlConnection.setAllowUserInteraction(newValue);
        }
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        impl.setChunkedStreamingMode(chunkLength);
        for (HttpURLConnection httpUrlConnection : ipImpls) {
            httpUrlConnection.setChunkedStreamingMode(chunkLength);
        }
    }

    /**
     * Timeouts reach the alternates too. This matters because a SocketTimeoutException from one
     * alternate is what moves the loops on to the next.
     */
    @Override
    public void setConnectTimeout(int timeoutMillis) {
        if (impl != null) {
            impl.setConnectTimeout(timeoutMillis);
        }
        for (HttpURLConnection httpUrlConnection : ipImpls) {
            httpUrlConnection.setConnectTimeout(timeoutMillis);
        }
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        impl.setDefaultUseCaches(newValue);
        for (HttpURLConnection httpUrlConnection : ipImpls) {
            httpUrlConnection.setDefaultUseCaches(newValue);
        }
    }

    @Override
    public void setDoInput(boolean newValue) {
        impl.setDoInput(newValue);
        for (HttpURLConnection httpUrlConnection : ipImpls) {
            httpUrlConnection.setDoInput(newValue);
        }
    }

    @Override
    public void setDoOutput(boolean newValue) {
        impl.setDoOutput(newValue);
        for (HttpURLConnection httpUrlConnection : ipImpls) {
            httpUrlConnection.setDoOutput(newValue);
        }
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        impl.setFixedLengthStreamingMode(contentLength);
        for (HttpURLConnection httpUrlConnection : ipImpls) {
            httpUrlConnection.setFixedLengthStreamingMode(contentLength);
        }
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        impl.setIfModifiedSince(newValue);
        for (HttpURLConnection httpUrlConnection : ipImpls) {
            httpUrlConnection.setIfModifiedSince(newValue);
        }
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        impl.setInstanceFollowRedirects(followRedirects);
        for (HttpURLConnection httpUrlConnection : ipImpls) {
            httpUrlConnection.setInstanceFollowRedirects(followRedirects);
        }
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        impl.setReadTimeout(timeoutMillis);
        for (HttpURLConnection httpUrlConnection : ipImpls) {
            httpUrlConnection.setReadTimeout(timeoutMillis);
        }
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        // A ProtocolException from impl or from any alternate is reported and rethrown; alternates
        // after the failing one keep their old method.
        try {
            impl.setRequestMethod(method);
            for (HttpURLConnection httpUrlConnection : ipImpls) {
                httpUrlConnection.setRequestMethod(method);
            }
        } catch (ProtocolException e) {
            this.error(e);
            throw e;
        }
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        impl.setRequestProperty(field, newValue);
        for (HttpURLConnection httpUrlConnection : ipImpls) {
            httpUrlConnection.setRequestProperty(field,newValue);
        }
    }

    @Override
    public void setUseCaches(boolean newValue) {
        impl.setUseCaches(newValue);
        for (HttpURLConnection httpUrlConnection : ipImpls) {
            httpUrlConnection.setUseCaches(newValue);
        }
    }

    @Override
    public String toString() {
        return impl.toString();
    }

    @Override
    public boolean usingProxy() {
        // Returns false instead of dereferencing a null impl.
        if (impl == null)
            return false;
        return impl.usingProxy();
    }

    @Override
    public String getHeaderField(String key) {
        // Same single-try pattern as getHeaderField(int), looked up by name.
        while (!this.ipConnected && ipImpls.size() > 0) {
            this.getRequestInfo(ipImpls.get(0));
            String res = ipImpls.get(0).getHeaderField(key);
            impl = ipImpls.get(0);
            this.ipConnected = true;
            this.getResponseInfo(null);
            return res;
        }
        this.getRequestInfo();
        String res = impl.getHeaderField(key);
        this.getResponseInfo(null);
        return res;
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        // Same alternate loop as getContent(), passing the requested types through to the
        // underlying call.
        while (!this.ipConnected && ipImpls.size() > 0) {
            this.getRequestInfo(ipImpls.get(0));
            try {
                Object obj = ipImpls.get(0).getContent(types);
                impl = ipImpls.get(0);
                this.ipConnected = true;
                return getContentInfo(obj);
            } catch (SocketException e1) {
                this.error(e1);
                ipImpls.remove(0);
            } catch (SocketTimeoutException e2) {
                this.error(e2);
                ipImpls.remove(0);
            } catch (IOException e) {
                this.error(e);
                throw e;
            }
        }
        this.getRequestInfo();
        try {
            return getContentInfo(impl.getContent(types));
        } catch (IOException e) {
            error(e);
            throw e;
        }
    }
}
