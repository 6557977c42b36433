// Stand-in for the cloud OpenAPI server: a small HTTP(S) server on 127.0.0.1 that answers the
// methods the SDK posts to /openapi/{method} from a device file, serves each device's stream at
// /stream/{deviceId}, keeps the statistics reports it receives, and prints every request.
// Device file: {"devices":[{"deviceId","token","ability","platForm","devLoginName",
// "devLoginPassword","encryptMode","rtspPort","httpPort","port","channels","alarm","firmware",
// "newFirmware","stream","records":[{"channelID","fileName","size","startTime","endTime"}]}]}
package com.lorreno.openapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class OpenApiServer {
    private static final String UNKNOWN_TOKEN = "2001";
    private static final String UNKNOWN_DEVICE = "2002";
    private static final String NOT_SUPPORTED = "2003";
    private static final String WRONG_PASSWORD = "2004";
    private static final String NO_UPGRADE = "2005";

    private final HttpServer server;
    private final JSONArray devices;
    /** statistics reports received, newest last */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<JSONObject>();
    /** the headers of the last request, for the client's keep-alive and system checks */
    public volatile JSONObject lastRequest;
    public volatile String lastHostHeader;
    public volatile String lastKeepAliveHeader;

    /**
     * @param keyStorePath PKCS12 key store for https, or null for http
     */
    public OpenApiServer(int port, String deviceFile, String keyStorePath, String keyStorePassword) throws Exception {
        devices = new JSONObject(new String(Files.readAllBytes(Paths.get(deviceFile)), StandardCharsets.UTF_8)).getJSONArray("devices");
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
        if (keyStorePath == null) {
            server = HttpServer.create(address, 0);
        } else {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(new FileInputStream(keyStorePath), keyStorePassword.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, keyStorePassword.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            server = https;
        }
        server.createContext("/openapi/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                answer(exchange);
            }
        });
        server.createContext("/stream/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                try {
                    stream(exchange);
                } catch (Exception e) {
                    send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) {
        try {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int len; (len = in.read(chunk)) != -1; ) {
                body.write(chunk, 0, len);
            }
            JSONObject request = new JSONObject(body.toString("UTF-8"));
            lastRequest = request;
            lastHostHeader = exchange.getRequestHeaders().getFirst("Host");
            lastKeepAliveHeader = exchange.getRequestHeaders().getFirst("Keep-Alive");
            String method = exchange.getRequestURI().getPath().substring("/openapi/".length());
            System.out.println("OpenAPI stand-in <- " + method + " " + request.getJSONObject("params"));
            JSONObject result = new JSONObject().put("code", "0").put("msg", "success");
            JSONObject data = new JSONObject();
            String code = handle(method, request.getJSONObject("params"), data);
            if (!"0".equals(code)) {
                result.put("code", code).put("msg", "failed: " + method);
            } else {
                result.put("data", data);
            }
            send(exchange, 200, new JSONObject().put("id", request.optString("id")).put("result", result).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject device(JSONObject params) throws Exception {
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            if (device.getString("deviceId").equals(params.optString("deviceId"))) {
                return device;
            }
        }
        return null;
    }

    private boolean tokenKnown(String token) throws Exception {
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getJSONObject(i).getString("token").equals(token)) {
                return true;
            }
        }
        return false;
    }

    private synchronized String handle(String method, JSONObject params, JSONObject data) throws Exception {
        if ("reportStatistics".equals(method)) {
            reports.add(params);
            return "0";
        }
        String token = params.optString("token");
        if (!tokenKnown(token)) {
            return UNKNOWN_TOKEN;
        }
        if ("getPlayTokenKey".equals(method)) {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(token.getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                key.append(String.format("%02x", digest[i]));
            }
            data.put("playTokenKey", key.toString());
            return "0";
        }
        JSONObject device = device(params);
        if (device == null || !device.getString("token").equals(token)) {
            return UNKNOWN_DEVICE;
        }
        String ability = "," + device.optString("ability") + ",";
        switch (method) {
            case "deviceInfo":
                for (String key : new String[]{"ability", "encryptMode", "platForm", "devLoginName", "devLoginPassword", "rtspPort", "httpPort", "port"}) {
                    data.put(key, device.opt(key));
                }
                return "0";
            case "transferStream":
                data.put("url", "http://127.0.0.1:" + getPort() + "/stream/" + device.getString("deviceId"));
                return "0";
            case "controlPTZ":
                if (!ability.contains(",PTZ,")) {
                    return NOT_SUPPORTED;
                }
                device.append("ptz", params.opt("h") + " " + params.opt("v") + " " + params.optString("duration"));
                return "0";
            case "queryLocalRecordNum":
            case "queryLocalRecords":
                JSONArray records = new JSONArray();
                JSONArray all = device.optJSONArray("records");
                for (int i = 0; all != null && i < all.length(); i++) {
                    JSONObject record = all.getJSONObject(i);
                    if (String.valueOf(record.getInt("channelID")).equals(params.optString("channelId"))
                            && record.getString("endTime").compareTo(params.getString("beginTime")) >= 0
                            && record.getString("startTime").compareTo(params.getString("endTime")) <= 0) {
                        records.put(record);
                    }
                }
                if ("queryLocalRecordNum".equals(method)) {
                    data.put("recordNum", records.length());
                } else {
                    // queryRange "first-last", 1-based and inclusive
                    String[] range = params.getString("queryRange").split("-");
                    JSONArray page = new JSONArray();
                    for (int i = Integer.parseInt(range[0]) - 1; i < Math.min(records.length(), Integer.parseInt(range[1])); i++) {
                        page.put(records.get(i));
                    }
                    data.put("records", page);
                }
                return "0";
            case "modifyDeviceAlarmStatus":
                device.put("alarm", params.getBoolean("enable"));
                return "0";
            case "modifyDevicePwd":
                if (!device.getString("devLoginPassword").equals(params.getString("oldPwd"))) {
                    return WRONG_PASSWORD;
                }
                device.put("devLoginPassword", params.getString("newPwd"));
                return "0";
            case "upgradeDevice":
                if (device.optString("newFirmware").isEmpty()) {
                    return NO_UPGRADE;
                }
                device.put("firmware", device.getString("newFirmware")).put("newFirmware", "");
                return "0";
            default:
                return NOT_SUPPORTED;
        }
    }

    /** Serves the device's "stream" text, repeated 64 times, as the stream bytes. */
    private void stream(HttpExchange exchange) throws Exception {
        String deviceId = exchange.getRequestURI().getPath().substring("/stream/".length());
        System.out.println("OpenAPI stand-in <- stream " + deviceId);
        JSONObject device = device(new JSONObject().put("deviceId", deviceId));
        if (device == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        StringBuilder stream = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            stream.append(device.optString("stream", deviceId));
        }
        send(exchange, 200, stream.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The device record as the server now holds it (alarm, password, firmware, ptz). */
    public synchronized JSONObject getDevice(String deviceId) throws Exception {
        return device(new JSONObject().put("deviceId", deviceId));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) {
        try {
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            exchange.close();
        }
    }
}
