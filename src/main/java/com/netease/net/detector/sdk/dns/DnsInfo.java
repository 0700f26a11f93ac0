package com.netease.net.detector.sdk.dns;

/**
 * The DNS server and the gateway as the lookup service reports them.
 */
public class DnsInfo {

    private String dns;

    private String gateway;

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }
}
