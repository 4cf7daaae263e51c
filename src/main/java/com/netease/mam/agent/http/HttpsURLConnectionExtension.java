/*
 * Wraps an HTTPS connection so that each request is reported to Tracer while callers keep the
 * standard HttpsURLConnection API. The constructor takes a primary connection and an optional list
 * of alternate connections, whose URL hosts are collected into ipList; setters copy each setting
 * onto the primary and every remaining alternate. The methods that open the connection (connect,
 * getContent, getInputStream, getOutputStream, getResponseCode, getResponseMessage and the header
 * getters) first try the alternates from the front of the list, and the first that answers becomes
 * the delegate. If no alternate answers, they fall back to the primary. Returned streams are
 * counting wrappers whose completion listeners report byte totals and the end of reading or
 * writing.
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
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public class HttpsURLConnectionExtension extends HttpsURLConnection {

    /**
     * Current delegate that every forwarding getter reads from. It starts as the primary and is
     * replaced by the first alternate that answers, so after that point getURL, getContentLength
     * and the rest describe the connection that actually carries the request.
     */
    private HttpsURLConnection impl;
    /**
     * Hosts of the alternate URLs, captured once in the constructor. Removing failed alternates
     * from ipImpls does not shrink this list, so every host is still reported through tcpIp.
     */
    private List<String> ipList = new ArrayList<String>();
    /**
     * Candidates still to be tried. Index 0 is always the next one, and failures are removed from
     * the front. The constructor replaces null with an empty list, so loops and setters can
     * iterate without null checks.
     */
    private List<HttpsURLConnection> ipImpls;
    /**
     * Keeps received bytes from being reported twice when several calls on the same connection
     * each gather response info.
     */
    private boolean gotBytesReceived;
    /**
     * Assigned only when alternates are passed in; otherwise it stays 0. It is reported by the
     * alternate variant of getRequestInfo.
     */
    private long dnsTime;
    /**
     * Once true, every alternate loop is skipped and calls go straight to impl.
     */
    private boolean ipConnected;


    public HttpsURLConnectionExtension(HttpsURLConnection impl, List<HttpsURLConnection> ipImpls, long dnsTime) {
        // The superclass needs a URL, so the primary's URL is passed in. getURL is overridden to
        // return the delegate's URL instead.
        super(impl.getURL());
        this.impl = impl;
        if (ipImpls != null) {
            this.ipImpls = ipImpls;
            for (HttpsURLConnection connection : ipImpls) {
                ipList.add(connection.getURL().getHost());
            }
            this.dnsTime = dnsTime;
        } else {
            this.ipImpls = new ArrayList<HttpsURLConnection>();
        }
        gotBytesReceived = false;
        ipConnected = false;
    }

    /**
     * On normal completion, the sent byte count comes from the content-length request property
     * when it parses as a long, and from the counted bytes otherwise. For example, a header of
     * "512" with 600 bytes counted reports 512, while "abc" falls back to 600. Completion also
     * marks the request end. An error reports only the counted bytes and the exception.
     */
    private void addStreamCompleteListener(final CountingOutputStream outputStream) {
        outputStream.addStreamCompleteListener(new StreamCompleteListener() {
            public void streamComplete(StreamCompleteEvent event) {
                String contentLength = impl.getRequestProperty("content-length");
                long bytes = event.getBytes();
                if (contentLength != null) {
                    try {
                        bytes = Long.parseLong(contentLength);
                    } catch(NumberFormatException e) {

                    }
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

    private void error(Exception e) {
        Tracer.exception(e);
    }

    /**
     * When the content is an InputStream, it is swapped for a counting wrapper, so received bytes
     * are reported as the caller finishes reading. Any other content object leaves no stream to
     * watch, so response info comes from the headers and reading is marked ended at once.
     */
    private Object getContentInfo(Object content) {
        if (content instanceof InputStream) {
            CountingInputStream countStream = new CountingInputStream((InputStream) content);
            getResponseInfo(countStream);
            return countStream;
        } else {
            getResponseInfo(null);
            Tracer.readEnd();
            return content;
        }
    }

    /**
     * Reports the delegate's URL, its proxy use and the first value of each request header. All of
     * this happens only when Tracer.fetchStart, keyed by the delegate's hash code, returns true.
     */
    private void getRequestInfo() {
        boolean newUrl = Tracer.fetchStart(impl.hashCode(), "httpurlconnection");
        if (newUrl) {
            Tracer.url(impl.getURL().toString());
            Tracer.proxy(usingProxy());
            try {
                Map<String,List<String>> reqHeaders = impl.getRequestProperties();
                for(Map.Entry<String,List<String>> entry : reqHeaders.entrySet()) {
                    // Entries with a null key are skipped, and only the first value of each header
                    // is sent.
                    if(entry.getKey() != null)
                        Tracer.requestHeader(entry.getKey(), entry.getValue().get(0));
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Status and response headers are reported only while the thread-local trace state exists and
     * its response end time is still 0. Byte counting then follows, either through the stream's
     * listener or directly from Content-Length.
     */
    private void getResponseInfo(CountingInputStream inputStream) {

        if (ThreadLocalVar.state() != null && ThreadLocalVar.state().getResponseEndTime() == 0)  {
            Tracer.responseEnd();
            // If reading the code throws, the exception is reported and 0 is sent as the status.
            int code = 0;
            try {
                code = impl.getResponseCode();
            } catch (IOException e) {
                error(e);
            }
            Tracer.status(code);
            Map<String,List<String>> headers = impl.getHeaderFields();
            for(Map.Entry<String,List<String>> entry : headers.entrySet()) {
                if(entry.getKey() != null)
                    Tracer.responseHeader(entry.getKey(), entry.getValue().get(0));
            }
        }

        if (inputStream != null) {
            inputStream.addStreamCompleteListener(new StreamCompleteListener() {
                public void streamComplete(StreamCompleteEvent event) {
                    // A known Content-Length takes priority over the counted bytes. The library
                    // returns -1 when the length is unknown (for example, a chunked body), and the
                    // count is used instead, so a 1000-byte chunked body reports 1000.
                    long length = impl.getContentLength();
                    long bytes = event.getBytes();
                    if (length < 0) {
                        length = bytes;
                    }
                    if (!gotBytesReceived) {
                        Tracer.bytesReceived(length);
                        gotBytesReceived = true;
                    }
                    Tracer.readEnd();
                }

                // A failed read reports whatever was counted so far, whether or not
                // gotBytesReceived is set.
                public void streamError(StreamCompleteEvent event) {
                    Tracer.bytesReceived(event.getBytes());
                    error(event.getException());
                }
            });
        } else {
            // A negative length means unknown, so nothing is reported here and gotBytesReceived
            // stays false. A counting stream obtained later can still report the bytes.
            int length = impl.getContentLength();
            if (length >= 0 && !gotBytesReceived) {
                Tracer.bytesReceived(length);
                gotBytesReceived = true;
            }
        }
    }

    /**
     * Header changes go to the primary and to every alternate still in the list, so whichever
     * connection ends up in use sends the same request.
     */
    @Override
    public void addRequestProperty(String field, String newValue) {
        impl.addRequestProperty(field, newValue);
        for (HttpsURLConnection ipImpl : ipImpls){
            ipImpl.addRequestProperty(field, newValue);
        }
    }

    @Override
    public void connect() throws IOException {
        // SocketException and SocketTimeoutException drop the candidate and the loop moves on to
        // the next one. Any other IOException is reported and rethrown without trying the rest.
        // For example, if the first of two alternates times out and the second connects, the
        // second becomes impl.
        while (! ipConnected && ipImpls.size() > 0) {
            // The attempt is traced against the candidate's hash code before it is tried.
            getRequestInfo(ipImpls.get(0));
            try{
                ipImpls.get(0).connect();
                impl = ipImpls.get(0);
                ipConnected = true;
                return;
            } catch (SocketException e) {
                error(e);
                ipImpls.remove(0);
            } catch (SocketTimeoutException e) {
                error(e);
                ipImpls.remove(0);
            } catch (IOException e) {
                error(e);
                throw e;
            }
        }
        // Reached only when no alternate has connected yet or the list is empty; the primary, or
        // the already adopted alternate, is then used.
        getRequestInfo();
        try{
            impl.connect();
        } catch (IOException e) {
            error(e);
            throw e;
        }
    }

    @Override
    public void disconnect() {
        // Marks reading ended even when the caller never drained the response stream.
        Tracer.readEnd();
        impl.disconnect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return impl.getAllowUserInteraction();
    }

    @Override
    public String getCipherSuite() {
        return impl.getCipherSuite();
    }

    @Override
    public int getConnectTimeout() {
        return impl.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        // Uses the same retry rules as connect, but the successful candidate's content goes
        // through getContentInfo.
        while (! ipConnected && ipImpls.size() > 0) {
            getRequestInfo(ipImpls.get(0));
            try{
                Object content = ipImpls.get(0).getContent();
                impl = ipImpls.get(0);
                ipConnected = true;
                return getContentInfo(content);
            } catch (SocketException e) {
                error(e);
                ipImpls.remove(0);
            } catch (SocketTimeoutException e) {
                error(e);
                ipImpls.remove(0);
            } catch (IOException e) {
                error(e);
                throw e;
            }
        }
        getRequestInfo();
        try{
            return getContentInfo(impl.getContent());
        } catch (IOException e) {
            error(e);
            throw e;
        }
    }

    /**
     * Same as getContent(), with the requested classes passed on to the delegate.
     */
    public Object getContent(@SuppressWarnings("rawtypes") Class[] classes)
            throws IOException {
        while (! ipConnected && ipImpls.size() > 0) {
            getRequestInfo(ipImpls.get(0));
            try{
                Object content = ipImpls.get(0).getContent(classes);
                impl = ipImpls.get(0);
                ipConnected = true;
                return getContentInfo(content);
            } catch (SocketException e) {
                error(e);
                ipImpls.remove(0);
            } catch (SocketTimeoutException e) {
                error(e);
                ipImpls.remove(0);
            } catch (IOException e) {
                error(e);
                throw e;
            }
        }
        getRequestInfo();
        try{
            return getContentInfo(impl.getContent(classes));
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

        CountingInputStream countStream = null;
        InputStream inputStream = null;

        // Only the first alternate is tried here, and nothing drops it: it becomes impl whether or
        // not it has an error stream.
        if (! ipConnected && ipImpls.size() > 0) {
            getRequestInfo(ipImpls.get(0));
            inputStream = ipImpls.get(0).getErrorStream();
            impl = ipImpls.get(0);
            ipConnected = true;
            if (inputStream != null) {
                countStream = new CountingInputStream(inputStream, true);
                getResponseInfo(countStream);
                return countStream;
            } else {
                getResponseInfo(null);
                return null;
            }
        } else {
            // When the delegate has no error stream, null is returned and no response info is
            // gathered on this path.
            getRequestInfo();
            inputStream = impl.getErrorStream();
            if (inputStream != null) {
                countStream = new CountingInputStream(inputStream, true);
                getResponseInfo(countStream);
            }
            return countStream;
        }
    }

    @Override
    public long getExpiration() {
        return impl.getExpiration();
    }

    @Override
    public String getHeaderField(int pos) {
        // The header getters throw no IOException, so the first alternate is adopted as is,
        // without moving on to later ones.
        if (! ipConnected && ipImpls.size() > 0) {
            getRequestInfo(ipImpls.get(0));
            String headerField = ipImpls.get(0).getHeaderField(pos);
            impl = ipImpls.get(0);
            ipConnected = true;
            getResponseInfo(null);
            return headerField;
        } else {
            getRequestInfo();
            String headerField = impl.getHeaderField(pos);
            getResponseInfo(null);
            return headerField;
        }

    }

    @Override
    public String getHeaderField(String key) {
        if (! ipConnected && ipImpls.size() > 0) {
            getRequestInfo(ipImpls.get(0));
            String headerField = ipImpls.get(0).getHeaderField(key);
            impl = ipImpls.get(0);
            ipConnected = true;
            getResponseInfo(null);
            return headerField;
        } else {
            getRequestInfo();
            String headerField = impl.getHeaderField(key);
            getResponseInfo(null);
            return headerField;
        }
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        return impl.getHeaderFieldDate(field,defaultValue);
    }

    /**
     * Traces the request and response like the other header getters, but reads only from the
     * current impl.
     */
    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        getRequestInfo();
        int headerFieldInt = impl.getHeaderFieldInt(field, defaultValue);
        getResponseInfo(null);
        return headerFieldInt;
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        if (! ipConnected && ipImpls.size() > 0) {
            getRequestInfo(ipImpls.get(0));
            String headerFieldKey = ipImpls.get(0).getHeaderFieldKey(posn);
            impl = ipImpls.get(0);
            ipConnected = true;
            getResponseInfo(null);
            return headerFieldKey;
        } else {
            getRequestInfo();
            String headerFieldKey = impl.getHeaderFieldKey(posn);
            getResponseInfo(null);
            return headerFieldKey;
        }
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        // A null or empty header map counts as a failed alternate: that alternate is removed and
        // the method recurses. With three alternates that each return nothing, the fourth call
        // answers from the primary.
        if (! ipConnected && ipImpls.size() > 0) {
            getRequestInfo(ipImpls.get(0));
            Map<String, List<String>> headerFields = ipImpls.get(0).getHeaderFields();
            if (headerFields == null || headerFields.isEmpty()) {
                ipImpls.remove(0);
                return getHeaderFields();
            }
            impl = ipImpls.get(0);
            ipConnected = true;
            getResponseInfo(null);
            return headerFields;
        } else {
            getRequestInfo();
            Map<String, List<String>> headerFields = impl.getHeaderFields();
            getResponseInfo(null);
            return headerFields;
        }
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return impl.getHostnameVerifier();
    }

    @Override
    public long getIfModifiedSince() {
        return impl.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Uses the same retry rules as connect. The stream is wrapped so received bytes are
        // reported when reading completes, and null from the delegate is passed through after the
        // headers are traced.
        while (! ipConnected && ipImpls.size() > 0) {
            getRequestInfo(ipImpls.get(0));
            InputStream inputStream;
            try{
                inputStream = ipImpls.get(0).getInputStream();
                impl = ipImpls.get(0);
                ipConnected = true;
                if (inputStream != null) {
                    CountingInputStream countStream = new CountingInputStream(inputStream);
                    getResponseInfo(countStream);
                    return countStream;
                } else {
                    getResponseInfo(null);
                    return null;
                }
            } catch (SocketException e) {
                error(e);
                ipImpls.remove(0);
            } catch (SocketTimeoutException e) {
                error(e);
                ipImpls.remove(0);
            } catch (IOException e) {
                error(e);
                throw e;
            }
        }
        InputStream inputStream;
        try{
            getRequestInfo();
            inputStream = impl.getInputStream();
            if (inputStream != null) {
                CountingInputStream countStream = new CountingInputStream(inputStream);
                getResponseInfo(countStream);
                return countStream;
            } else {
                getResponseInfo(null);
                return null;
            }
        } catch (IOException e) {
            error(e);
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

    public Certificate[] getLocalCertificates() {
        return impl.getLocalCertificates();
    }

    public Principal getLocalPrincipal() {
        return impl.getLocalPrincipal();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {

        CountingOutputStream countStream = null;
        OutputStream stream = null;

        // Uses the same retry rules as connect. The body stream is wrapped so that sent bytes and
        // the request end are reported when writing completes.
        while (!ipConnected && ipImpls.size() > 0) {
            getRequestInfo(ipImpls.get(0));
            try {
                stream = ipImpls.get(0).getOutputStream();
                impl = ipImpls.get(0);
                ipConnected = true;
                if (stream != null) {
                    countStream = new CountingOutputStream(stream);
                    addStreamCompleteListener(countStream);
                }
                // Null is returned when the delegate gives no output stream, and in that case no
                // listener is attached.
                return countStream;
            } catch (SocketException e) {
                error(e);
                ipImpls.remove(0);
            } catch (SocketTimeoutException e) {
                error(e);
                ipImpls.remove(0);
            } catch (IOException e) {
                error(e);
                throw e;
            }
        }
        try {
            getRequestInfo();
            stream = impl.getOutputStream();
            if (stream != null) {
                countStream = new CountingOutputStream(stream);
                addStreamCompleteListener(countStream);
            }
            return countStream;
        } catch (IOException e) {
            error(e);
            throw e;
        }
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return impl.getPeerPrincipal();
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
        // Reading the code forces the request to be sent, so the response status, headers and
        // length are traced right after.
        while (!ipConnected && ipImpls.size() > 0) {
            getRequestInfo(ipImpls.get(0));
            try {
                int code = ipImpls.get(0).getResponseCode();
                impl = ipImpls.get(0);
                ipConnected = true;
                getResponseInfo(null);
                return code;
            } catch (SocketException e) {
                error(e);
                ipImpls.remove(0);
            } catch (SocketTimeoutException e) {
                error(e);
                ipImpls.remove(0);
            } catch (IOException e) {
                error(e);
                throw e;
            }
        }
        int code;
        try {
            getRequestInfo();
            code = impl.getResponseCode();
        } catch (IOException e) {
            error(e);
            throw e;
        }
        getResponseInfo(null);
        return code;
    }

    @Override
    public String getResponseMessage() throws IOException {
        // Uses the same alternate handling as getResponseCode, but returns the status message.
        while (!ipConnected && ipImpls.size() > 0) {
            getRequestInfo(ipImpls.get(0));
            try {
                String message = ipImpls.get(0).getResponseMessage();
                impl = ipImpls.get(0);
                ipConnected = true;
                getResponseInfo(null);
                return message;
            } catch (SocketException e) {
                error(e);
                ipImpls.remove(0);
            } catch (SocketTimeoutException e) {
                error(e);
                ipImpls.remove(0);
            } catch (IOException e) {
                error(e);
                throw e;
            }
        }
        String message;
        try {
            getRequestInfo();
            message = impl.getResponseMessage();
        } catch (IOException e) {
            error(e);
            throw e;
        }
        getResponseInfo(null);
        return message;
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return impl.getSSLSocketFactory();
    }

    @Override
    public Certificate[] getServerCertificates()
            throws SSLPeerUnverifiedException {
        // A peer that has not been verified is reported before the exception is passed on.
        try {
            return impl.getServerCertificates();
        } catch (SSLPeerUnverifiedException e) {
            error(e);
            throw e;
        }
    }

    @Override
    public URL getURL() {
        return impl.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return impl.getUseCaches();
    }

    /**
     * Each setter below follows the same pattern: the value goes to the current impl and to each
     * alternate still in the list. Alternates already removed after a failure are not touched.
     */
    @Override
    public void setAllowUserInteraction(boolean newValue) {
        impl.setAllowUserInteraction(newValue);
        for (HttpsURLConnection ipImpl : ipImpls) {
            ipImpl.setAllowUserInteraction(newValue);
        }
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        impl.setChunkedStreamingMode(chunkLength);
        for (HttpsURLConnection ipImpl : ipImpls) {
            ipImpl.setChunkedStreamingMode(chunkLength);
        }
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        impl.setConnectTimeout(timeoutMillis);
        for (HttpsURLConnection ipImpl : ipImpls) {
            ipImpl.setConnectTimeout(timeoutMillis);
        }
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        impl.setDefaultUseCaches(newValue);
        for (HttpsURLConnection ipImpl : ipImpls) {
            ipImpl.setDefaultUseCaches(newValue);
        }
    }

    @Override
    public void setDoInput(boolean newValue) {
        impl.setDoInput(newValue);
        for (HttpsURLConnection ipImpl : ipImpls) {
            ipImpl.setDoInput(newValue);
        }
    }

    @Override
    public void setDoOutput(boolean newValue) {
        impl.setDoOutput(newValue);
        for (HttpsURLConnection ipImpl : ipImpls) {
            ipImpl.setDoOutput(newValue);
        }
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        impl.setFixedLengthStreamingMode(contentLength);
        for (HttpsURLConnection ipImpl : ipImpls) {
            ipImpl.setFixedLengthStreamingMode(contentLength);
        }
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier v) {
        impl.setHostnameVerifier(v);
        for (HttpsURLConnection ipImpl : ipImpls) {
            ipImpl.setHostnameVerifier(v);
        }
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        impl.setIfModifiedSince(newValue);
        for (HttpsURLConnection ipImpl : ipImpls) {
            ipImpl.setIfModifiedSince(newValue);
        }
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        impl.setInstanceFollowRedirects(followRedirects);
        for (HttpsURLConnection ipImpl : ipImpls) {
            ipImpl.setInstanceFollowRedirects(followRedirects);
        }
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        impl.setReadTimeout(timeoutMillis);
        for (HttpsURLConnection ipImpl : ipImpls) {
            ipImpl.setReadTimeout(timeoutMillis);
        }
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        // If the primary or any alternate rejects the method, the exception is reported and
        // rethrown. Alternates after the failing one keep their previous method.
        try {
            impl.setRequestMethod(method);
            for (HttpsURLConnection ipImpl : ipImpls) {
                ipImpl.setRequestMethod(method);
            }
        } catch (ProtocolException e) {
            error(e);
            throw e;
        }

    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        impl.setRequestProperty(field, newValue);
        for (HttpsURLConnection ipImpl : ipImpls) {
            ipImpl.setRequestProperty(field, newValue);
        }
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        impl.setSSLSocketFactory(sf);
        for (HttpsURLConnection ipImpl : ipImpls) {
            ipImpl.setSSLSocketFactory(sf);
        }
    }

    @Override
    public void setUseCaches(boolean newValue) {
        impl.setUseCaches(newValue);
        for (HttpsURLConnection ipImpl : ipImpls) {
            ipImpl.setUseCaches(newValue);
        }
    }

    @Override
    public String toString() {
        return impl.toString();
    }

    @Override
    public boolean usingProxy() {
        return impl.usingProxy();
    }

    /**
     * The parameter shadows the field, so this.impl is used for the reported URL; until an
     * alternate is adopted, that is the primary's URL. fetchStart is keyed by the candidate's hash
     * code, and Tracer.ip gets the candidate's host. Every collected host is sent through tcpIp,
     * along with httpDns(true) and the stored dnsTime.
     */
    private void getRequestInfo(HttpsURLConnection impl) {
        boolean newUrl = Tracer.fetchStart(impl.hashCode(), "httpurlconnection");
        if (newUrl) {
            Tracer.url(this.impl.getURL().toString());
            Tracer.proxy(usingProxy());
            Tracer.ip(impl.getURL().getHost());
            for(String ip : ipList) {
                Tracer.tcpIp(ip);
            }
            Tracer.httpDns(true);
            Tracer.dnsTime(dnsTime);
            try {
                Map<String,List<String>> reqHeaders = impl.getRequestProperties();
                for(Map.Entry<String,List<String>> entry : reqHeaders.entrySet()) {
                    if(entry.getKey() != null)
                        Tracer.requestHeader(entry.getKey(), entry.getValue().get(0));
                }
            } catch (Exception e) {

            }
        }
    }
}
