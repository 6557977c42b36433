/*
 * Holder for a keep-alive target: the ip to connect to, the host name to send, the port and the
 * keep-alive seconds, fixed at construction and exposed through getters only.
 */
package com.lorreno.opensdk.api.client;

/**
 * 保活请求参数：连接 ip:port，以 host 为主机名，保活 keepAlive 秒
 */
public class KeepAliveOption {
    private String ip;
    private String host;
    private int port;
    private int keepAlive;

    public KeepAliveOption(String ip, String host, int port, int keepAlive) {
        this.ip = ip;
        this.host = host;
        this.port = port;
        this.keepAlive = keepAlive;
    }

    public String getIp() {
        return ip;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getKeepAlive() {
        return keepAlive;
    }
}
