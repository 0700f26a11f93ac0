package com.netease.net.detector.sdk.ip;

/**
 * The "data" of the IP lookups.
 */
public class IpInfo {

    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
