package com.netease.net.detector.sdk.dig;

import java.util.List;

/**
 * ipList stays null when the host does not resolve.
 */
public class DigInfo {

    private String host;

    private List<String> ipList;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public List<String> getIpList() {
        return ipList;
    }

    public void setIpList(List<String> ipList) {
        this.ipList = ipList;
    }
}
