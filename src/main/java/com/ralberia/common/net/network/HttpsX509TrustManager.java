/*
 * A trust manager that hands every client check, server check and accepted-issuer query to the
 * platform's default X509TrustManager, which it builds when an instance is created. Each new
 * instance also reads a root certificate from the app asset server.crt through the application
 * context, so that context must exist before construction. A static helper collects the
 * preinstalled CA certificates from the Android CA store and logs details of each one.
 */
package com.ralberia.common.net.network;

import com.ralberia.application.MainApplication;
import com.ralberia.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsX509TrustManager implements X509TrustManager {

    /**
     * Field initializers run in declaration order during construction; a missing asset or a parse
     * failure prints the stack trace and leaves this null.
     */
    private X509Certificate mCertificate = loadRootCertificate();
    /**
     * Null when the factory does not return exactly one X509TrustManager.
     */
    private X509TrustManager mSystemDefaultTrustManager = systemDefaultTrustManager();


    /**
     * Returns the first certificate the asset holds, or null after an IOException or
     * CertificateException.
     */
    private X509Certificate loadRootCertificate() {
        //load from assets dir
        BufferedInputStream inputStream = null;
        X509Certificate certificate = null;
        try {
            inputStream = new BufferedInputStream(MainApplication.getContext().getAssets().open("server.crt"));
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificates(inputStream).toArray()[0];
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the asset stream on success and failure alike; an error
            // from close is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return certificate;

    }

    private X509TrustManager systemDefaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore selects the system's default trusted CA certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                LogUtil.logMsg("httpsUtils:" + "Unexpected default trust managers:");
                return null;
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {

            // A security failure becomes an AssertionError, so constructing the instance fails
            // instead of continuing without a trust manager.
            throw new AssertionError(); // The system has no TLS. Just give up.

        }

    }

    @Override
    public void checkClientTrusted(
            X509Certificate[] x509Certificates,
            String authType
    ) throws CertificateException {
        mSystemDefaultTrustManager.checkClientTrusted(x509Certificates, authType);
    }

    @Override
    public void checkServerTrusted(
            X509Certificate[] x509Certificates,
            String authType
    ) throws CertificateException {

        for (X509Certificate x509Certificate : x509Certificates) {

        }
        // The verdict comes wholly from the system default manager: a chain it rejects throws
        // CertificateException and ends the handshake.
        mSystemDefaultTrustManager.checkServerTrusted(x509Certificates, authType);

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {

        return mSystemDefaultTrustManager.getAcceptedIssuers();
    }

    /**
     * Only aliases that start with "system" are kept, which in the Android CA store marks
     * preinstalled certificates rather than user-added ones.
     */
    private static Set<X509Certificate> getCertificates() {
        Set<X509Certificate> certificateSet = null;
        KeyStore keyStore;
        try {
            certificateSet = new HashSet<>();
            X509Certificate certificate;
            keyStore = KeyStore.getInstance("AndroidCAStore");
            keyStore.load(null, null);
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                if (alias.startsWith("system")) {
                    certificate = (X509Certificate) keyStore.getCertificate(alias);
                    certificateSet.add(certificate);
                    LogUtil.logMsg(certificate.getSerialNumber().toString());
                    LogUtil.logMsg(new String(certificate.getTBSCertificate(), "UTF-8"));
                    LogUtil.logMsg(certificate.getSubjectDN().getName());
                    LogUtil.logMsg("--------------------------------" + certificate.getPublicKey().getAlgorithm()
                            + "   " + certificate.getPublicKey().getFormat() + "   "
                            + new String(certificate.getPublicKey().getEncoded(), "utf8"));
                }
            }
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return certificateSet;
    }

}
