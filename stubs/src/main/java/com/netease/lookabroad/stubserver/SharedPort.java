package com.netease.lookabroad.stubserver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The API server stand-in's one public port, answering http and https alike, as the app's urls
 * name either scheme on the same host:port: a connection whose first byte opens a TLS handshake
 * (0x16) is piped to the stand-in's HTTPS server, any other to its HTTP server (both on loopback
 * ports of their own). The HTTPS side's key and self-signed certificate for 127.0.0.1 are made at
 * build time (pom.xml, keytool) in the keystore the system property stubserver.keystore names;
 * the test JVM trusts that store (javax.net.ssl.trustStore).
 */
final class SharedPort {
    private static final char[] PASSWORD = "stubserver".toCharArray();

    private final ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
    private final InetSocketAddress plain;
    private final InetSocketAddress tls;
    private final ExecutorService executor;

    SharedPort(InetSocketAddress plain, InetSocketAddress tls, ExecutorService executor) throws IOException {
        this.plain = plain;
        this.tls = tls;
        this.executor = executor;
        executor.execute(this::accept);
    }

    /**
     * The HTTPS side's TLS: the build's key, on the first TLS provider (under Robolectric
     * Conscrypt, before which the JDK's own TLS does not start).
     */
    static SSLContext context() throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() throws IOException {
        socket.close();
    }

    private void accept() {
        try {
            while (true) {
                Socket client = socket.accept();
                executor.execute(() -> connect(client));
            }
        } catch (IOException closed) {
            // the port was closed (stop)
        }
    }

    private void connect(Socket client) {
        Socket server = new Socket();
        try {
            int first = client.getInputStream().read();
            if (first >= 0) {
                server.connect(first == 0x16 ? tls : plain);
                server.getOutputStream().write(first);
                executor.execute(() -> pipe(server, client));
            }
        } catch (IOException ignored) {
            // either end went away; pipe closes both
        }
        pipe(client, server);
    }

    /** Copies from's input to to's output until either end closes, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try (Socket a = from; Socket b = to) {
            if (a.isConnected() && b.isConnected()) {
                a.getInputStream().transferTo(b.getOutputStream());
            }
        } catch (IOException ignored) {
            // a connection's end
        }
    }
}
