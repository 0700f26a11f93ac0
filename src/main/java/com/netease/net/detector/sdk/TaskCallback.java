/*
 * Receives progress events from Task.execute on the thread running it. Each fixed step gets a
 * start call and a result call, and ping, dig and telnet get such a pair per host. Traceroute gets
 * a start call, the resolved target IP, one call per hop and a final traceRouteDown.
 */
package com.netease.net.detector.sdk;

import com.netease.net.detector.sdk.config.NetDetectorConfig;
import com.netease.net.detector.sdk.dig.DigInfo;
import com.netease.net.detector.sdk.dns.DnsInfo;
import com.netease.net.detector.sdk.ip.IpInfo;
import com.netease.net.detector.sdk.ipv6.IPv6Info;
import com.netease.net.detector.sdk.ping.PingInfo;
import com.netease.net.detector.sdk.telnet.TelnetInfo;
import com.netease.net.detector.sdk.traceroute.TraceRouteInfo;

/**
 * 任务回调
 */
public interface TaskCallback {

    void startSyncConfig();

    void configSyncCallback(NetDetectorConfig netDetectorConfig);

    void startGetIpInfo();

    void ipInfoCallback(IpInfo ipInfo);

    void startCheckIPv6Info();

    void ipv6InfoCallback(IPv6Info iPv6Info);

    void startGetDnsInfo();

    void dnsInfoCallback(DnsInfo dnsInfo);

    void startPing(String host);

    void pingInfoCallback(PingInfo pingInfo);

    void startDig(String host);

    void digInfoCallback(DigInfo digInfo);

    void startTelnet(String host, int port);

    void telnetInfoCallback(TelnetInfo telnetInfo);

    void startTraceRoute(String host);

    void traceRouteTargetIp(String host, String ip);

    void traceRouteCallback(String host, TraceRouteInfo.NodeInfo nodeInfo);

    void traceRouteDown(String host);

    /**
     * Called once, before execute throws, and receives the exception as originally caught.
     */
    void onError(Exception e);
}
