/*
 * Holds one host's traceroute: the address it resolved to and its hops in order. A host that does
 * not resolve keeps ip null with an empty hop list, and a hop limit of 0 also gives an empty list.
 * Each answered hop is pinged and looked up as an IP, and the resulting NodeInfo is also passed to
 * the traceroute callback.
 */
package com.netease.net.detector.sdk.traceroute;

import com.netease.net.detector.sdk.ip.IpInfo;
import com.netease.net.detector.sdk.ping.PingInfo;

import java.util.List;

/**
 * ip is the resolved target; nodeInfoList holds one node per hop in TTL order.
 */
public class TraceRouteInfo {

    private String host;

    private String ip;

    private List<NodeInfo> nodeInfoList;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public List<NodeInfo> getNodeInfoList() {
        return nodeInfoList;
    }

    public void setNodeInfoList(List<NodeInfo> nodeInfoList) {
        this.nodeInfoList = nodeInfoList;
    }

    /**
     * An unanswered hop has ip "*" and no pingInfo or ipInfo.
     */
    public static class NodeInfo {

        /**
         * Hop number counting from 1, so the first hop has index 1.
         */
        private int index;

        private String ip;

        private PingInfo pingInfo;

        private IpInfo ipInfo;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public PingInfo getPingInfo() {
            return pingInfo;
        }

        public void setPingInfo(PingInfo pingInfo) {
            this.pingInfo = pingInfo;
        }

        public IpInfo getIpInfo() {
            return ipInfo;
        }

        public void setIpInfo(IpInfo ipInfo) {
            this.ipInfo = ipInfo;
        }
    }
}
