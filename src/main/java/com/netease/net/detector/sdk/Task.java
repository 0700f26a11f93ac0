/*
 * Runs one network diagnosis in a fixed order: it fetches the config, then looks up the public IP
 * and NAT, checks IPv6, and reads the DNS and gateway. After that it runs ping, name resolution,
 * TCP connect and traceroute for each host listed in that config. Each step calls a start method
 * on TaskCallback, runs a service, stores the result in the shared ReportStats and then passes the
 * result to the callback. The config must be fetched first because the later loops read their host
 * lists from it. Any failure calls onError and stops the remaining steps, so ReportStats keeps
 * only what was gathered so far.
 */
package com.netease.net.detector.sdk;

import com.netease.net.detector.sdk.config.ConfigService;
import com.netease.net.detector.sdk.config.NetDetectorConfig;
import com.netease.net.detector.sdk.dig.DigInfo;
import com.netease.net.detector.sdk.dig.DigService;
import com.netease.net.detector.sdk.dns.DnsInfo;
import com.netease.net.detector.sdk.dns.DnsService;
import com.netease.net.detector.sdk.env.TraceId;
import com.netease.net.detector.sdk.exception.NetDetectorException;
import com.netease.net.detector.sdk.ip.IpInfo;
import com.netease.net.detector.sdk.ip.IpService;
import com.netease.net.detector.sdk.ipv6.IPv6Info;
import com.netease.net.detector.sdk.ipv6.IPv6TestService;
import com.netease.net.detector.sdk.ping.PingInfo;
import com.netease.net.detector.sdk.ping.PingService;
import com.netease.net.detector.sdk.report.ReportService;
import com.netease.net.detector.sdk.report.ReportStats;
import com.netease.net.detector.sdk.telnet.TelnetInfo;
import com.netease.net.detector.sdk.telnet.TelnetService;
import com.netease.net.detector.sdk.traceroute.TraceRouteInfo;
import com.netease.net.detector.sdk.traceroute.TraceRouteService;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 任务执行
 */
public class Task {

    /**
     * Created once per Task and filled step by step by execute. Each list is stored only after its
     * loop finishes, so a snapshot taken mid-loop lacks that step's list.
     */
    private ReportStats reportStats;
    /**
     * Stays null until the first step of execute succeeds.
     */
    private NetDetectorConfig config;

    /**
     * TraceId is static, so constructing any Task gives a new id to every later backend request,
     * including those of earlier Task instances.
     */
    public Task() {
        reportStats = new ReportStats();
        // 初始化traceId，标记每次检测
        TraceId.init();
    }

    /**
     * 执行检测
     * 1、同步配置
     * 2、获取ip、nat信息
     * 3、ipv6信息
     * 4、dns、网关信息
     * 5、ping信息
     * 6、DNS解析
     * 7、telnet
     * 8、traceroute
     * @throws NetDetectorException
     */
    public void execute(TaskCallback taskCallback) throws NetDetectorException {
        try {
            // 1、同步配置
            taskCallback.startSyncConfig();
            // Throws NetDetectorException on a non-200 HTTP status or a non-200 envelope code,
            // which aborts the run before any probing.
            config = new ConfigService().get();
            taskCallback.configSyncCallback(config);

            // 2、获取ip、nat信息
            taskCallback.startGetIpInfo();
            IpService ipService = new IpService();
            IpInfo ipInfo = ipService.getMyIp();
            reportStats.setMyIpInfo(ipInfo);
            taskCallback.ipInfoCallback(ipInfo);

            // 3、ipv6信息
            taskCallback.startCheckIPv6Info();
            IPv6TestService iPv6Service = new IPv6TestService();
            IPv6Info ipv6Info = iPv6Service.checkIPv6();
            reportStats.setiPv6Info(ipv6Info);
            taskCallback.ipv6InfoCallback(ipv6Info);

            // 4、dns、网关信息
            taskCallback.startGetDnsInfo();
            DnsService dnsService = new DnsService();
            DnsInfo dnsInfo = dnsService.getDnsInfo();
            reportStats.setDnsInfo(dnsInfo);
            taskCallback.dnsInfoCallback(dnsInfo);

            // 5、ping信息
            PingService pingService = new PingService();
            List<PingInfo> pingInfoList = new ArrayList<>();
            // A for-each over a null list throws NullPointerException, which the generic catch
            // wraps into NetDetectorException.
            for (String host : config.getPingList()) {
                taskCallback.startPing(host);
                PingInfo pingInfo = pingService.ping(host);
                pingInfoList.add(pingInfo);
                taskCallback.pingInfoCallback(pingInfo);
            }
            reportStats.setPingInfoList(pingInfoList);

            // 6、DNS解析
            DigService digService = new DigService();
            List<DigInfo> digInfoList = new ArrayList<>();
            for (String host : config.getDigList()) {
                taskCallback.startDig(host);
                DigInfo digInfo = digService.dig(host);
                digInfoList.add(digInfo);
                taskCallback.digInfoCallback(digInfo);
            }
            reportStats.setDigInfoList(digInfoList);

            // 7、telnet
            TelnetService telnetService = new TelnetService();
            List<TelnetInfo> telnetInfoList = new ArrayList<>();
            for (NetDetectorConfig.ServerInfo serverInfo : config.getTelnetServerInfo()) {
                taskCallback.startTelnet(serverInfo.getHost(), serverInfo.getPort());
                TelnetInfo telnetInfo = telnetService.telnet(serverInfo.getHost(), serverInfo.getPort(), 3000);
                telnetInfoList.add(telnetInfo);
                taskCallback.telnetInfoCallback(telnetInfo);
            }
            reportStats.setTelnetInfoList(telnetInfoList);

            // 8、traceroute
            TraceRouteService traceRouteService = new TraceRouteService();
            List<String> traceRouteHostList = config.getTraceRouteList();
            List<TraceRouteInfo> traceRouteInfoList = new ArrayList<>();
            for (String host : traceRouteHostList) {
                taskCallback.startTraceRoute(host);
                // The anonymous callback forwards the target IP and each hop as traceRoute
                // produces them, so listeners see hops before the full TraceRouteInfo is returned.
                TraceRouteInfo traceRouteInfo = traceRouteService.traceRoute(host, new TraceRouteService.TraceRouteCallback() {
                    @Override
                    public void targetIp(String host, String ip) {
                        taskCallback.traceRouteTargetIp(host, ip);
                    }

                    @Override
                    public void callback(String host, TraceRouteInfo.NodeInfo nodeInfo) {
                        taskCallback.traceRouteCallback(host, nodeInfo);
                    }
                });
                // Fires only after traceRoute returns, before the result is added to the list.
                taskCallback.traceRouteDown(host);
                traceRouteInfoList.add(traceRouteInfo);
            }
            reportStats.setTraceRouteInfoList(traceRouteInfoList);
        } catch (NetDetectorException e) {
            // The original exception goes to onError unchanged and is then rethrown, so the caller
            // does not get a double-wrapped exception.
            taskCallback.onError(e);
            throw e;
        } catch (Exception e) {
            // onError gets the raw exception, but the caller receives it wrapped, so execute only
            // ever throws NetDetectorException.
            taskCallback.onError(e);
            throw new NetDetectorException(e);
        }

    }

    /**
     * 获取检测过程中的数据快照
     * @return
     */
    public ReportStats getCurrentReportStats() {
        // Returns the same instance that execute writes into, so the values change while a run is
        // in progress.
        return reportStats;
    }

    /**
     * 获取配置
     * @return
     */
    public NetDetectorConfig getConfig() {
        return config;
    }


    /**
     * 提交检测结果
     * @return
     * @throws NetDetectorException
     */
    public String report() throws NetDetectorException {
        ReportService reportService = new ReportService();
        // Sends whatever reportStats holds at call time, so calling this before execute finishes
        // uploads a partial result; returns what ReportService.report returns.
        return reportService.report(reportStats);
    }

}
