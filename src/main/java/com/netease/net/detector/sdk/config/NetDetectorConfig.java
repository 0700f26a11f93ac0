/*
 * Holds the host lists parsed from the data of GET /config, matched to the JSON keys by property
 * name, and read by Task to drive its ping, dig, TCP connect and traceroute steps. A key missing
 * from the reply leaves its field null.
 */
package com.netease.net.detector.sdk.config;

import java.util.List;

/**
 * The "data" of GET /config: the hosts that Task pings, resolves, connects to and traces.
 */
public class NetDetectorConfig {

    private List<String> pingList;

    private List<String> digList;

    /**
     * Read by the TCP connect step, whose start callback carries each entry's host and port.
     */
    private List<ServerInfo> telnetServerInfo;

    private List<String> traceRouteList;

    public List<String> getPingList() {
        return pingList;
    }

    public void setPingList(List<String> pingList) {
        this.pingList = pingList;
    }

    public List<String> getDigList() {
        return digList;
    }

    public void setDigList(List<String> digList) {
        this.digList = digList;
    }

    public List<ServerInfo> getTelnetServerInfo() {
        return telnetServerInfo;
    }

    public void setTelnetServerInfo(List<ServerInfo> telnetServerInfo) {
        this.telnetServerInfo = telnetServerInfo;
    }

    public List<String> getTraceRouteList() {
        return traceRouteList;
    }

    public void setTraceRouteList(List<String> traceRouteList) {
        this.traceRouteList = traceRouteList;
    }

    /**
     * One host and port for a TCP connect check; port stays 0 when the JSON omits it.
     */
    public static class ServerInfo {

        private String host;

        private int port;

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
    }
}
