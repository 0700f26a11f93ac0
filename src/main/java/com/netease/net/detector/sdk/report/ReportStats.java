/*
 * Collects the results of several probe kinds into one object, which ReportService serializes to
 * JSON. It holds lists for ping, telnet, dig, QoS and trace-route runs. It also holds single DNS,
 * own-IP and IPv6 results. Every field is optional, and a field never set stays null.
 */
package com.netease.net.detector.sdk.report;

import com.netease.net.detector.sdk.dig.DigInfo;
import com.netease.net.detector.sdk.dns.DnsInfo;
import com.netease.net.detector.sdk.ip.IpInfo;
import com.netease.net.detector.sdk.ipv6.IPv6Info;
import com.netease.net.detector.sdk.ping.PingInfo;
import com.netease.net.detector.sdk.qos.QosInfo;
import com.netease.net.detector.sdk.telnet.TelnetInfo;
import com.netease.net.detector.sdk.traceroute.TraceRouteInfo;

import java.util.List;

public class ReportStats {

    /**
     * Setters store the list reference as given, so later changes the caller makes to that list
     * show up in the report when it is serialized.
     */
    private List<PingInfo> pingInfoList;

    private List<TelnetInfo> telnetInfoList;

    private List<DigInfo> digInfoList;

    private List<QosInfo> qosInfoList;

    private List<TraceRouteInfo> traceRouteInfoList;

    private DnsInfo dnsInfo;

    private IpInfo myIpInfo;

    /**
     * The accessors are spelled getiPv6Info and setiPv6Info. The JSON property name is derived
     * from the getter, so renaming them changes the key in the report.
     */
    private IPv6Info iPv6Info;

    public List<PingInfo> getPingInfoList() {
        return pingInfoList;
    }

    public void setPingInfoList(List<PingInfo> pingInfoList) {
        this.pingInfoList = pingInfoList;
    }

    public List<TelnetInfo> getTelnetInfoList() {
        return telnetInfoList;
    }

    public void setTelnetInfoList(List<TelnetInfo> telnetInfoList) {
        this.telnetInfoList = telnetInfoList;
    }

    public List<DigInfo> getDigInfoList() {
        return digInfoList;
    }

    public void setDigInfoList(List<DigInfo> digInfoList) {
        this.digInfoList = digInfoList;
    }

    public List<QosInfo> getQosInfoList() {
        return qosInfoList;
    }

    public void setQosInfoList(List<QosInfo> qosInfoList) {
        this.qosInfoList = qosInfoList;
    }

    public DnsInfo getDnsInfo() {
        return dnsInfo;
    }

    public void setDnsInfo(DnsInfo dnsInfo) {
        this.dnsInfo = dnsInfo;
    }

    public IpInfo getMyIpInfo() {
        return myIpInfo;
    }

    public void setMyIpInfo(IpInfo myIpInfo) {
        this.myIpInfo = myIpInfo;
    }

    public IPv6Info getiPv6Info() {
        return iPv6Info;
    }

    public void setiPv6Info(IPv6Info iPv6Info) {
        this.iPv6Info = iPv6Info;
    }

    public List<TraceRouteInfo> getTraceRouteInfoList() {
        return traceRouteInfoList;
    }

    public void setTraceRouteInfoList(List<TraceRouteInfo> traceRouteInfoList) {
        this.traceRouteInfoList = traceRouteInfoList;
    }
}
