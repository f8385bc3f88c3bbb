/*
 * Wraps a platform SSLSocketFactory and limits every socket it creates to the TLSv1.2 protocol.
 * Each constructor builds the delegate from an SSLContext, using either the default trust or a
 * trust store filled from certificates read off a stream. Every createSocket overload hands off to
 * the delegate and then passes the result through enableTls12Only.
 */
package com.mivitra.analytics.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * Set once by either constructor; all overrides forward to it.
     */
    private SSLSocketFactory delegate;

    /**
     * Create default TLSSocketFactory. Trust anchors used for socket verification are taken from default truststore.
     *
     * @throws SSLException
     */
    public TLSSocketFactory() throws SSLException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Passing null for all three arguments makes the context use the default key managers,
            // trust managers and random source.
            context.init(null, null, null);
            delegate = context.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // Only the message is kept; the original exception is not attached as the cause.
            throw new SSLException(e.getMessage());
        }
    }

    /**
     * Create custom TLSSocketFactory. Trust anchors used for socket verification are taken from truststore which is read
     * from {@code truststoreInputStream}.
     *
     * @param truststoreInputStream input stream from which truststore is read.
     * @throws SSLException
     */
    public TLSSocketFactory(InputStream truststoreInputStream) throws SSLException {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store, which the loop below fills.
            trustStore.load(null, null);

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(truststoreInputStream);

            for (Certificate certificate : certificates) {
                if (certificate instanceof X509Certificate) {
                    // The subject DN name serves as the alias, so when two certificates share a
                    // subject only the later one remains in the store.
                    trustStore.setCertificateEntry(((X509Certificate) certificate).getSubjectDN().getName(), certificate);
                }
            }

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(trustStore);

            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            delegate = context.getSocketFactory();
        } catch (Exception e) {
            // Any failure, including a null or unparsable stream, surfaces as an SSLException.
            throw new SSLException(e.getMessage());
        } finally {
            try {
                // The stream is always closed here, so callers cannot reuse it; a null stream's
                // NullPointerException is swallowed.
                truststoreInputStream.close();
            } catch (IOException | NullPointerException e) {
                // Ignore
            }
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTls12Only(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12Only(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls12Only(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12Only(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12Only(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Sockets that are not an SSLSocket pass through unchanged.
     */
    private Socket enableTls12Only(Socket s) {
        if (s instanceof SSLSocket) {
            List<String> allTLS = new ArrayList<>(Arrays.asList(((SSLSocket) s).getSupportedProtocols()));

            // Intersects the supported protocols with TLSv1.2, so [TLSv1, TLSv1.1, TLSv1.2]
            // becomes [TLSv1.2]; if TLSv1.2 is not supported, the enabled list ends up empty.
            allTLS.retainAll(Collections.singletonList("TLSv1.2"));
            ((SSLSocket) s).setEnabledProtocols(allTLS.toArray(new String[allTLS.size()]));
        }
        return s;
    }

}
