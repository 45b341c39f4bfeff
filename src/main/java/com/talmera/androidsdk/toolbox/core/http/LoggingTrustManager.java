/*
 * X509 trust manager that delegates every check to the platform default trust manager. Before the
 * server check it logs the subject and issuer of each certificate in the chain.
 * HostnameInjectingSocketFactory creates it and installs it in its TLS context.
 */
package com.talmera.androidsdk.toolbox.core.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class LoggingTrustManager implements X509TrustManager {

    final HostnameInjectingSocketFactory factory;

    private final X509TrustManager defaultTrustManager;

    LoggingTrustManager(HostnameInjectingSocketFactory factory) {
        this.factory = factory;
        this.defaultTrustManager = platformTrustManager();
    }

    /**
     * A null KeyStore makes the factory use the platform's default trust store. The first X509
     * manager found is taken. A GeneralSecurityException, or finding no X509 manager, becomes
     * IllegalStateException, so construction fails.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        for (int i = 0; i < chain.length; i++) {
            Principal subjDN = chain[i].getSubjectDN();
            // Logged at fine level before validation, so chains that are then rejected still
            // appear in the log.
            HostnameInjectingSocketFactory.logger.fine(String.format("\t[ %s ] \t[ %s ]", subjDN.getName(), chain[i].getIssuerDN().getName()));
        }
        // Any CertificateException from the platform check propagates to the caller and fails the
        // handshake.
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }

}
