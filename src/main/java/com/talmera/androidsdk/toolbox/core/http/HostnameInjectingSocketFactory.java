/*
 * TLS socket factory for the Apache client that layers a TLS connection over an existing socket.
 * Server chains are checked through LoggingTrustManager, which logs each certificate and then
 * defers to the platform trust manager. Before wrapping, the factory writes the host name into the
 * socket's InetAddress by reflection. After the TLS socket is created, it checks the host name
 * against it with the configured verifier.
 */
package com.talmera.androidsdk.toolbox.core.http;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import com.talmera.androidsdk.b.b.LoggerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HostnameInjectingSocketFactory extends SSLSocketFactory {

    static final Logger logger = LoggerFactory.getLogger(HostnameInjectingSocketFactory.class);

    /**
     * Fixed to false, so the constructor takes the custom trust manager and the browser-compatible
     * verifier.
     */
    private boolean allowAllHosts = false;

    /**
     * Field initializers run before the constructor body, so the context exists when init is
     * called; the constructor declares the NoSuchAlgorithmException that getInstance can throw.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    /**
     * When non-null, createSocket uses this name and port 80 in place of the requested host and
     * port.
     */
    private String hostName;

    public HostnameInjectingSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);
        TrustManager tm = new LoggingTrustManager(this);
        // Null key managers and a null random source leave those to the platform defaults.
        sslContext.init(null, allowAllHosts ? null : new TrustManager[] { tm }, null);
        if (allowAllHosts) {
            setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
        } else {
            setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        }
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        logger.fine("createSocket host: " + host + ", port: " + port);
        if (hostName != null){
            host = hostName;
            port = 80;
        }
        injectHostName(socket, host);
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws on a name mismatch, so the socket is not returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    /**
     * Sets the host name on the socket's InetAddress through reflection.
     */
    private void injectHostName(Socket socket, String host) {
        try {
            // Depends on a private field of InetAddress; where it is missing or cannot be reached,
            // the name is left as it is and socket creation goes on.
            Field field = InetAddress.class.getDeclaredField("hostName");
            field.setAccessible(true);
            // Writes into the socket's own address object; an unconnected socket has a null
            // address, and the resulting NullPointerException is absorbed by the RuntimeException
            // branch.
            field.set(socket.getInetAddress(), host);
        } catch (NoSuchFieldException e) {
            logger.fine("injectHostName, ignoring exception: " + e.getMessage());
        }catch (RuntimeException e) {
            logger.fine("injectHostName, ignoring exception: " + e.getMessage());
        }catch (IllegalAccessException e) {
            logger.fine("injectHostName, ignoring exception: " + e.getMessage());
        }
    }
}
