/*
 * Records one TCP connect attempt to host and port; ok is false for a closed port and true for one
 * with a listening socket.
 */
package com.netease.net.detector.sdk.telnet;

/**
 * ok is true when the TCP connect succeeded.
 */
public class TelnetInfo {

    private String host;

    private int port;

    private boolean ok;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
