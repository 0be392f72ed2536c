/*
 * Builds a TLS socket factory and keeps it, with the given context, in static fields that other
 * code reads after init has run. init creates a TLS context backed by the platform's default trust
 * managers, so servers are checked against the system CA set. A helper pair can instead build an
 * X509TrustManager that trusts only the certificates read from a stream, by loading them into a
 * fresh in-memory key store. Some failures are logged and leave a field unset or return null
 * rather than throwing, so callers must handle null.
 */
package com.ralberia.common.net.network;

import android.content.Context;

import com.ralberia.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public final class HTTPSUtils {

    private OkHttpClient client;
    /**
     * Assigned only by init; it stays null until a call to init gets through without an exception.
     */
    public static  SSLSocketFactory sslSocketFactory;
    public static X509TrustManager trustManager;
    /**
     * Holds the context from the latest init call; it is assigned before any TLS work, so it is
     * set even when init fails.
     */
    public static Context mContext;

    /**
     * Private constructor: the class is used only through its static members.
     */
    private HTTPSUtils(Context context) {}


    /**
     * Must run before sslSocketFactory is read; calling it again replaces the factory with a new
     * one.
     */
    public static void init(Context context) {
        try {
            mContext = context;
            SSLContext sslContext = SSLContext.getInstance("TLS");
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.aliases();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted CA
            // certificates.
            tmf.init((KeyStore) null);
            // Null key managers mean no client certificate is offered during the handshake.
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            LogUtil.logMsg("httpsUtils:" + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * PEM text of an X.509 certificate, in the form that CertificateFactory.generateCertificates
     * can read from an InputStream.
     */
    private static final String CER_SUNSOFT = "-----BEGIN CERTIFICATE-----\n" +
            "MIIGBTCCBO2gAwIBAgIQAWLExabGyxfOsfwC88g8DTANBgkqhkiG9w0BAQsFADBE\n" +
            "MQswCQYDVQQGEwJVUzEWMBQGA1UEChMNR2VvVHJ1c3QgSW5jLjEdMBsGA1UEAxMU\n" +
            "R2VvVHJ1c3QgU1NMIENBIC0gRzMwHhcNMTcxMDIzMDAwMDAwWhcNMTgxMjIyMjM1\n" +
            "OTU5WjCBgzELMAkGA1UEBhMCQ04xDzANBgNVBAgMBuWMl+S6rDEPMA0GA1UEBwwG\n" +
            "5YyX5LqsMScwJQYDVQQKDB7pmLPlhYnmmbrlm63np5HmioDmnInpmZDlhazlj7gx\n" +
            "EjAQBgNVBAsMCeaKgOacr+mDqDEVMBMGA1UEAwwMKi55Z3p5a2ouY29tMIIBIjAN\n" +
            "BgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6ZR6I3n5emTxkJVJQ9iHkqaVD5gn\n" +
            "9aPSz/C2c4LUn0iHs4m7zjM1BaO/tnLx6HXb+phMPuFbVqy5b1F0lU1BgiE1htON\n" +
            "IgJPWubcN+hzrnAtn+8jJCJkWUhuh+u8WFgJ2/rspJNf1mJoR8wbkhL6t44Cr+fy\n" +
            "a6Bkk/lCyBcFCWdRO4JZkY1j/S8KmCi1oJfoiQ4APVyKH/Epxv777BLlY6Hben7O\n" +
            "F/3HaS3mQ4N/AVXm93T445u9XfVVrjPNFBKVlOUiEjFWXVcoQZjMZyZguAGt2yz5\n" +
            "9+/wDViFDDFdxAO6mYYusoaVJMMAg6cIBtyWbCEWBpo1S18T4v887YeYuwIDAQAB\n" +
            "o4ICsTCCAq0wIwYDVR0RBBwwGoIMKi55Z3p5a2ouY29tggp5Z3p5a2ouY29tMAkG\n" +
            "A1UdEwQCMAAwDgYDVR0PAQH/BAQDAgWgMCsGA1UdHwQkMCIwIKAeoByGGmh0dHA6\n" +
            "Ly9nbi5zeW1jYi5jb20vZ24uY3JsMIGdBgNVHSAEgZUwgZIwgY8GBmeBDAECAjCB\n" +
            "hDA/BggrBgEFBQcCARYzaHR0cHM6Ly93d3cuZ2VvdHJ1c3QuY29tL3Jlc291cmNl\n" +
            "cy9yZXBvc2l0b3J5L2xlZ2FsMEEGCCsGAQUFBwICMDUMM2h0dHBzOi8vd3d3Lmdl\n" +
            "b3RydXN0LmNvbS9yZXNvdXJjZXMvcmVwb3NpdG9yeS9sZWdhbDAdBgNVHSUEFjAU\n" +
            "BggrBgEFBQcDAQYIKwYBBQUHAwIwHwYDVR0jBBgwFoAU0m/3lvSFP3I8MH0j2oV4\n" +
            "m6N8WnwwVwYIKwYBBQUHAQEESzBJMB8GCCsGAQUFBzABhhNodHRwOi8vZ24uc3lt\n" +
            "Y2QuY29tMCYGCCsGAQUFBzAChhpodHRwOi8vZ24uc3ltY2IuY29tL2duLmNydDCC\n" +
            "AQMGCisGAQQB1nkCBAIEgfQEgfEA7wB2AN3rHSt6DU+mIIuBrYFocH4ujp0B1VyI\n" +
            "jT0RxM227L7MAAABX0fH6AoAAAQDAEcwRQIgNK4DGEeebU+PylXAE0GM/pPbLbG7\n" +
            "CU+xSDaxtlLDJUICIQCAlgdg3tSkq5sDJ0Mc3TMnt6xL7404+As7cDo+koj5twB1\n" +
            "AKS5CZC0GFgUh7sTosxncAo8NZgE+RvfuON3zQ7IDdwQAAABX0fH6D0AAAQDAEYw\n" +
            "RAIgBtqPA+sn1ZoFtPPemV/iv7h1Jqi+DR1BoqsmlyomWwgCIB7eLecgUEPmy056\n" +
            "jJekyramaMHHuF+OmUMEUCMFcaAOMA0GCSqGSIb3DQEBCwUAA4IBAQDKFlV0juSm\n" +
            "am93XtnyNtMS3Ml5stb8NluTumo+iGdw5TqPOE1kyyKmnLcylu5aefqdKuhcVCSl\n" +
            "UBrHSO7ncJoz0pFnNc+Ej1aK1p5+Irce0+DKdXxTuEF0qt4Io4zfp7pl9VBixYSI\n" +
            "qjorRpGpOfR71GraysN6UuJIkT6TQiQIfKOc+C9juVey9MFGfrNklzB1mwjS5z4J\n" +
            "fWJraOeEX7NU4m+Acx8xf21cN0VN64+xNTGrl07Bp/6LxzMhVYWCS3F3T83OZws7\n" +
            "4Nvq7PKa5jcZnoflRZ9pYwqiAlqBCzOqpPnwDwgq4ioSpQDJSijzrT3xexpRvWEO\n" +
            "XgTkJvmwkOuM\n" +
            "-----END CERTIFICATE-----";

    /**
     * Returns a trust manager whose only trust anchors are the certificates in the stream. It
     * returns null when the stream yields no certificates or the factory does not give exactly one
     * X509TrustManager; parse and key store errors propagate as GeneralSecurityException.
     */
    private static X509TrustManager trustManagerForCertificates(InputStream in)
            throws GeneralSecurityException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(in);
        if (certificates.isEmpty()) {
            LogUtil.logMsg("httpsUtils:" + "expected non-empty set of trusted certificates");
            return null;
        }

        // put the certificates into keystore
        char[] password = "password".toCharArray(); // any password
        KeyStore keyStore = newEmptyKeyStore(password);
        int index = 0;
        for (Certificate certificate : certificates) {
            // Each alias is the certificate's position in the stream: with three certificates they
            // are "0", "1" and "2", so identical certificates still get separate entries.
            String certificateAlias = Integer.toString(index++);
            keyStore.setCertificateEntry(certificateAlias, certificate);
        }

        // init KeyManagerFactory with the keyStore
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);

        // using tmf trust this keyStore
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The trust anchors become exactly the entries added above, in place of the system CA set.
        tmf.init(keyStore);

        TrustManager[] trustManagers = tmf.getTrustManagers();
        // The cast below is valid only when the factory returns a single X509TrustManager, so any
        // other result is logged and null is returned.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            LogUtil.logMsg("httpsUtils:" + "Unexpected default trust managers:");
            return null;
        }
        return (X509TrustManager) trustManagers[0];
    }

    /**
     * Loading from a null stream is how the KeyStore API creates an empty store; without that
     * load, setCertificateEntry would throw KeyStoreException.
     */
    private static KeyStore newEmptyKeyStore(char[] password) throws GeneralSecurityException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, password);
            return keyStore;
        } catch (IOException e) {
            LogUtil.logMsg("httpsUtils:" + e.toString());
        }
        return null;
    }

}
