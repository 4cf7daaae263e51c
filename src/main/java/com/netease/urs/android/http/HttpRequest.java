/*
 * Base class for one-shot requests that build and configure their own HttpURLConnection.
 * getHttpConnection checks the URL and opens an http or https connection. It sets the method and
 * applies HttpConfig through applyHttpConfig, which subclasses extend, then copies all headers
 * onto the connection. The opened connection is kept in a field, which printHeaders later reads.
 */
package com.netease.urs.android.http;

import com.netease.urs.android.http.message.AbstractHttpMessage;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * 
 * 不是线程安全的,不可重用
 * 
 */
public abstract class HttpRequest extends AbstractHttpMessage implements
		HttpUrlRequest {
	/**
	 * Null when the no-argument constructor is used; getHttpConnection rejects a null URL with
	 * URLInvalidException.
	 */
	private URL url;

	private boolean printHeaders = true;

	/**
	 * Set by getHttpConnection; printHeaders needs it set and fails before that.
	 */
	private HttpURLConnection conn;

	public HttpRequest() {

	}

	public HttpRequest(String url) throws MalformedURLException {
		super();
		this.url = new URL(url);
	}

	public HttpRequest(URL url) {
		super();
		this.url = url;
	}

	public abstract HttpMethod getMethod();

	/**
	 * Returns null by default, so flush writes nothing unless a subclass supplies an entity.
	 */
	public HttpEntity getEntity() {
		return null;
	}

	public void addHeaders(List<Header> headers) {
		if (headers != null) {
			for (Header header : headers) {
				addHeader(header);
			}
		}
	}

	@Override
	public void abort() throws UnsupportedOperationException {

	}

	protected void applyHttpConfig(HttpURLConnection conn, HttpConfig config) {
		if (config != null) {
			// setFollowRedirects is static, so it changes the default for every HttpURLConnection
			// the process creates later, not just this one.
			HttpURLConnection.setFollowRedirects(config.isRedirect());
			conn.setConnectTimeout(config.getConnectTimeout());
			conn.setReadTimeout(config.getReadTimeout());
			conn.setUseCaches(config.isUseCache());

			// 如果是https的URL 设置SSL相关,
			if (conn instanceof HttpsURLConnection) {
				HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
				try {
					TrustManager trustManager = config.getHttpsTrustManager();
					if (trustManager != null) {
						// Builds a TLS context that trusts only the configured manager and uses
						// the default key managers and random source, which are passed as null.
						SSLContext sslContext = SSLContext.getInstance("TLS");
						sslContext.init(null, new TrustManager[] { trustManager },
								null);
						httpsConn.setSSLSocketFactory(sslContext.getSocketFactory());
					}
				} catch (NoSuchAlgorithmException nsae) {
					// Checked setup failures are rethrown unchecked so the method signature stays
					// free of them.
					throw new HttpsCertificateException(nsae);
				} catch (KeyManagementException kme) {
					throw new HttpsCertificateException(kme);
				}
				final HttpsHostnameVerifier configuredHostnameVerify = config
						.getHttpsHostnameVerify();
				if (configuredHostnameVerify != null) {
					// The platform's verifier is read before being replaced, so the configured
					// callback can delegate to it.
					final HostnameVerifier hostnameVerifier = httpsConn
							.getHostnameVerifier();
					httpsConn.setHostnameVerifier(new HostnameVerifier() {
						@Override
						public boolean verify(String hostname,
								SSLSession sslSession) {
							boolean ok = configuredHostnameVerify.verify(
									hostnameVerifier, hostname, sslSession);
							return ok;
						}
					});
				}
			}
			// This only adds keep-alive; a false setting adds nothing.
			if (config.isKeepAlive()) {
				conn.addRequestProperty("Connection", "keep-alive");
			}
		}
	}

	public HttpRequest enableHeaderPrint() {
		printHeaders = true;
		return this;
	}

	public void flush(OutputStream os) throws IOException {
		if (getEntity() != null) {
			getEntity().writeTo(os);
		}
	}

	/**
	 * The config is applied before headers are set, so a request header replaces a same-named
	 * value from the config. For example, a "Connection" header overrides keep-alive. Among
	 * duplicate header names, the last one set wins.
	 */
	@Override
	public HttpURLConnection getHttpConnection(HttpConfig config)
			throws IOException {
		if (url == null) {
			throw new URLInvalidException("url is empty");
		}

		if (config == null) {
			config = new HttpConfig();
		}
		URI uri;
		try {
			uri = url.toURI();
		} catch (URISyntaxException e) {
			throw new URLInvalidException("url is invalid:" + url, e);
		}
		String scheme = uri.getScheme();
		// Only http and https are accepted, matched case-insensitively; other schemes throw
		// UnsupportedOperationException.
		if ("https".equalsIgnoreCase(scheme)) {
			conn = (HttpsURLConnection) url.openConnection();
		} else if ("http".equalsIgnoreCase(scheme)) {
			conn = (HttpURLConnection) url.openConnection();
		} else {
			throw new UnsupportedOperationException("Unsupported http scheme:"
					+ url);
		}
		// The method is set before applyHttpConfig because subclasses may switch on output modes
		// there.
		conn.setRequestMethod(getMethod().name);
		applyHttpConfig(conn, config);
		List<Header> headers = getAllHeaders();
		if (headers != null) {
			for (Header header : headers) {
				conn.setRequestProperty(header.getName(), header.getValue());
			}
		}
		// Printing happens here, before any connect, because getRequestProperties fails once the
		// connection is established.
		if (config.isLogEnabled()) {
			printHeaders();
		}
		return conn;
	}

	@Override
	public URL getURL() {
		return this.url;
	}

	@Override
	public boolean isAborted() {
		return false;
	}

	void printHeaders() {
		if (!printHeaders) {
			return;
		}
		// Prints each header as name=[values], one per line.
		Map<String, List<String>> map = conn.getRequestProperties();
		if (map == null) {
			System.out.println("No Request Headers");
			return;
		}
		Set<Entry<String, List<String>>> set = map.entrySet();
		StringBuilder headerStrBl = new StringBuilder();
		for (Entry<String, List<String>> entry : set) {
			headerStrBl.append(entry.getKey());
			headerStrBl.append("=");
			if (entry.getValue() == null) {
				headerStrBl.append("");
			} else {
				headerStrBl.append(entry.getValue());
			}
			headerStrBl.append("\n");
		}
		System.out.println(headerStrBl.toString());
	}

	public void setURL(URL url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "[" + getMethod() + "]" + url;
	}

	/**
	 * Wraps a TLS context's socket factory and enables only TLSv1.1 and TLSv1.2 on each SSL socket
	 * it creates.
	 */
	class TLSSocketFactory extends SSLSocketFactory {
		private SSLSocketFactory factory;

		public TLSSocketFactory(KeyManager[] km, TrustManager[] tm,
				SecureRandom random) throws KeyManagementException,
				NoSuchAlgorithmException {
			// 设置这个SSLSocketFactory使用"TLS"协议
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(km, tm, random);
			factory = ctx.getSocketFactory();
		}

		@Override
		public Socket createSocket(Socket s, String host, int port,
				boolean autoClose) throws IOException {
			return enableTLSOnSocket(factory.createSocket(s, host, port,
					autoClose));
		}

		/**
		 * Null and non-SSL sockets pass through unchanged.
		 */
		private Socket enableTLSOnSocket(Socket socket) {
			if (socket != null && (socket instanceof SSLSocket)) {
				((SSLSocket) socket).setEnabledProtocols(new String[] {
						"TLSv1.1", "TLSv1.2" });
			}
			return socket;
		}

		/**
		 * Cipher suite queries go straight to the wrapped factory.
		 */
		@Override
		public String[] getDefaultCipherSuites() {
			return factory.getDefaultCipherSuites();
		}

		@Override
		public String[] getSupportedCipherSuites() {
			return factory.getSupportedCipherSuites();
		}

		@Override
		public Socket createSocket(String host, int port) throws IOException,
				UnknownHostException {
			return enableTLSOnSocket(factory.createSocket(
					host, port));
		}

		@Override
		public Socket createSocket(String host, int port,
				InetAddress localhost, int localPort) throws IOException,
				UnknownHostException {
			return enableTLSOnSocket(factory.createSocket(
					host, port, localhost, localPort));
		}

		@Override
		public Socket createSocket(InetAddress host, int port)
				throws IOException {
			return enableTLSOnSocket(factory.createSocket(
					host, port));
		}

		@Override
		public Socket createSocket(InetAddress address, int port,
				InetAddress localAddress, int localPort) throws IOException {
			return enableTLSOnSocket(factory.createSocket(
					address, port, localAddress, localPort));
		}
	}
}
