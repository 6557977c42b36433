/*
 * Keeps process-wide settings for every request: custom system pairs and a safe code, merged into
 * each body's system object by getSystem, and an SSL socket factory built by setCaInfo from one CA
 * certificate, which ApiClient applies to https connections.
 */
package com.lorreno.opensdk.api.client;

import android.util.Base64;

import com.lorreno.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Settings that every request carries: the client safe code and the custom system pairs (both in
 * the body's "system" part), and the CA that https servers are checked against.
 */
public class ClientConfig {
    private static final String TAG = "ClientConfig";
    /**
     * Volatile, so a new value is seen by requests built on any thread.
     */
    private static volatile String clientSafeCode = "";
    /**
     * Setting a key again replaces its value; reads and writes go through the class lock in
     * setSystem and getSystem.
     */
    private static final Map<String, String> system = new LinkedHashMap<String, String>();
    /**
     * Null until setCaInfo succeeds.
     */
    private static volatile SSLSocketFactory sslSocketFactory;

    public static void setClientSafeCode(String key) {
        clientSafeCode = key;
    }

    public static synchronized void setSystem(String key, String value) {
        system.put(key, value);
    }

    /**
     * Builds a new object each call, so callers can add to it freely. safeCode is put last and
     * overrides a custom pair of that name, e.g. setSystem("safeCode", "x") has no effect.
     */
    static synchronized JSONObject getSystem() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : system.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        json.put("safeCode", clientSafeCode);
        return json;
    }

    /**
     * @param encType 证书编码类型：0 = PEM text, 1 = DER bytes in base64
     */
    public static void setCaInfo(int encType, String fileContent) {
        try {
            // Type 1 is base64-decoded first; any other value is taken as PEM text, e.g. 2 is
            // treated like 0.
            byte[] cert = encType == 1 ? Base64.decode(fileContent, Base64.DEFAULT) : fileContent.getBytes("UTF-8");
            Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null gives an empty key store that then holds only this CA.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            // Replaces any earlier factory, so https connections trust only the last CA set.
            sslSocketFactory = context.getSocketFactory();
        } catch (Exception e) {
            // Any failure, such as bad base64 or certificate text, is only logged and the previous
            // factory stays in use.
            Logger.e(TAG, "setCaInfo failed: " + e);
        }
    }

    static SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }
}
