/*
 * Plain holder for an IPv6 probe result: whether the test endpoint answered, and the address it
 * reported, which may be null.
 */
package com.netease.net.detector.sdk.ipv6;

public class IPv6Info {

    private boolean support;

    private String ip;

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
