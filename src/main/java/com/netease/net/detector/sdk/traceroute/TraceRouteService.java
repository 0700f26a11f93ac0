/*
 * Builds a hop-by-hop route to a host. It first resolves the host, then sends single ping probes
 * with a TTL rising from 1 up to the configured maximum, taking the address that answered each
 * one. Each known hop is then pinged in full and looked up through IpService. Every hop, known or
 * not, is passed to the callback as soon as it is found and then appended to the result. The loop
 * stops early once a hop's address equals the target. An exception discards the collected hops and
 * leaves an empty list, even though the callback has already seen them.
 */
package com.netease.net.detector.sdk.traceroute;

import com.netease.net.detector.sdk.env.SdkEnv;
import com.netease.net.detector.sdk.ip.IpInfo;
import com.netease.net.detector.sdk.ip.IpService;
import com.netease.net.detector.sdk.ping.PingInfo;
import com.netease.net.detector.sdk.ping.PingService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TraceRouteService {

    private static final String UNKNOWN_IP = "*";

    public TraceRouteInfo traceRoute(String host, TraceRouteCallback callback) {
        TraceRouteInfo traceRouteInfo = new TraceRouteInfo();
        traceRouteInfo.setHost(host);
        PingService pingService = new PingService();
        IpService ipService = new IpService();
        try {
            // getByName is the static InetAddress method, so it may return a non-IPv4 address. An
            // unknown host throws, which ends in an empty hop list.
            InetAddress inetAddress = Inet4Address.getByName(host);
            String ip = inetAddress.getHostAddress();
            // A null callback throws here, and the catch then returns an empty hop list.
            callback.targetIp(host, ip);
            traceRouteInfo.setIp(ip);
            List<TraceRouteInfo.NodeInfo> nodeInfoList = new ArrayList<>();
            for (int i = 1; i <= SdkEnv.traceRouteMaxNode; i++) {
                String nodeIp = ping(ip, i);
                TraceRouteInfo.NodeInfo nodeInfo = new TraceRouteInfo.NodeInfo();
                nodeInfo.setIndex(i);
                PingInfo pingInfo = null;
                IpInfo ipInfo = null;
                // Unanswered hops keep "*" as their address and carry null ping and IP details.
                if (!nodeIp.equals(UNKNOWN_IP)) {
                    pingInfo = pingService.ping(nodeIp);
                    ipInfo = ipService.getIpInfo(nodeIp);
                }
                nodeInfo.setIp(nodeIp);
                nodeInfo.setPingInfo(pingInfo);
                nodeInfo.setIpInfo(ipInfo);
                callback.callback(host, nodeInfo);
                nodeInfoList.add(nodeInfo);
                // If the target never answers, the loop runs for all traceRouteMaxNode steps.
                if (nodeIp.equals(ip)) {
                    break;
                }
            }
            traceRouteInfo.setNodeInfoList(nodeInfoList);
        } catch (Exception e) {
            traceRouteInfo.setNodeInfoList(new ArrayList<>());
        }
        return traceRouteInfo;
    }

    // Sends one probe with the given TTL and returns the address of the hop that answered
    private String ping(String host, int ttl) {
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            // -c 1 sends one probe, -W 1 bounds the wait for a reply, and the ttl value is passed
            // with -t.
            process = Runtime.getRuntime().exec("ping -c 1 -W 1 -t " + ttl + " " + host);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("icmp")) {
                    return extractIpFromString(line);
                }
            }
        } catch (Exception e) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return UNKNOWN_IP;
    }

    private String extractIpFromString(String str) {
        // Matches a dotted IPv4 address with each part from 0 to 255, and the first match wins. A
        // line with no dotted IPv4 address gives "*".
        String regEx = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return m.group();
        }
        return UNKNOWN_IP;
    }

    /**
     * Receives progress on the calling thread. targetIp fires once after resolution, before any
     * probe, and callback fires once per hop in index order.
     */
    public interface TraceRouteCallback {

        void targetIp(String host, String targetIp);

        void callback(String host, TraceRouteInfo.NodeInfo nodeInfo);

    }

}
