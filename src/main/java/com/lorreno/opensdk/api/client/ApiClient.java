/*
 * Sends one BaseRequest as a JSON POST and returns its filled-in response. send builds the
 * request, derives the URL from host, optionally redirects the connection to hostAddress and port,
 * writes the body and parses the reply only on HTTP 200. host, hostAddress and port are instance
 * state shared by every call on the same client, so they must be set before requests. Keep-alive
 * calls add connection headers and leave the connection open.
 */
package com.lorreno.opensdk.api.client;

import com.lorreno.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * JSON over HTTP(S) to the OpenAPI host. host is "[scheme://]name[:port]" (http when no scheme
 * is given); each method is posted to /openapi/{method}.
 */
public class ApiClient {
    private static final String TAG = "ApiClient";
    private String host;
    /** "ip:port": the address that host stands for, set for keep-alive connections */
    private String hostAddress;
    /**
     * Used only when hostAddress is set.
     */
    private int port;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public BaseResponse request(BaseRequest request, int timeout) throws Exception {
        return send(request, timeout, false);
    }

    public BaseResponse requestKeepAlive(BaseRequest request, int timeout) throws Exception {
        return send(request, timeout, true);
    }

    private BaseResponse send(BaseRequest request, int timeout, boolean keepAlive) throws Exception {
        // Builds with version 0, the same version parse gets below.
        request.build(0);
        String base = host.contains("://") ? host : "http://" + host;
        URL url = new URL(base + "/openapi/" + request.getMethod());
        // the host name without scheme or port, for the Host header of keep-alive requests
        String hostName = url.getHost();
        if (hostAddress != null) {
            // connect to the address the host name stands for, on the option's port
            url = new URL(url.getProtocol(), hostAddress.substring(0, hostAddress.indexOf(':')), port, url.getFile());
        }
        Logger.d(TAG, "request " + url);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Only https connections get the factory, and only after ClientConfig.setCaInfo has made
        // one; otherwise the platform default applies.
        if (conn instanceof HttpsURLConnection && ClientConfig.getSslSocketFactory() != null) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(ClientConfig.getSslSocketFactory());
        }
        // timeout, in milliseconds, bounds the connect and each read separately.
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (keepAlive) {
            if (hostAddress != null) {
                // Keeps the original name in the Host header when the URL was rewritten to an
                // address.
                conn.setRequestProperty("Host", hostName);
            }
            conn.setRequestProperty("Connection", "keep-alive");
            // Sends the request's keepAlive seconds, e.g. 30 gives "timeout=30".
            conn.setRequestProperty("Keep-Alive", "timeout=" + request.getKeepAlive());
        }
        OutputStream out = conn.getOutputStream();
        out.write(request.getBody().getBytes("UTF-8"));
        out.close();

        // The response type comes from the request, so callers can cast to that request's
        // Response.
        BaseResponse response = request.createResponse();
        response.setCode(conn.getResponseCode());
        response.setDesc(conn.getResponseMessage());
        // Any other status leaves the body unread: getApiRetCode and getApiRetMsg stay null and
        // parsed data keeps its default.
        if (response.getCode() == HttpURLConnection.HTTP_OK) {
            response.setBody(read(conn.getInputStream()));
            // A body without a result object or code throws JSONException out of request.
            response.parse(0);
        }
        if (!keepAlive) {
            // Keep-alive calls skip disconnect so the socket stays open for later requests.
            conn.disconnect();
        }
        return response;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int len;
        while ((len = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, len);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
