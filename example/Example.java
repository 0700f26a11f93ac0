/*
 * Runs one full detection against the API whose base address is given as the first argument,
 * printing each step's start and result as it arrives and then the value returned by report(). The
 * base address is stored in SdkEnv.baseUrl before the Task is created, because the steps' requests
 * are built against it. Each callback hands its result to print, which serializes it to JSON with
 * FILTER, so raw ping output is dropped at every nesting level.
 */
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.netease.net.detector.sdk.Task;
import com.netease.net.detector.sdk.TaskCallback;
import com.netease.net.detector.sdk.config.NetDetectorConfig;
import com.netease.net.detector.sdk.dig.DigInfo;
import com.netease.net.detector.sdk.dns.DnsInfo;
import com.netease.net.detector.sdk.env.SdkEnv;
import com.netease.net.detector.sdk.ip.IpInfo;
import com.netease.net.detector.sdk.ipv6.IPv6Info;
import com.netease.net.detector.sdk.ping.PingInfo;
import com.netease.net.detector.sdk.telnet.TelnetInfo;
import com.netease.net.detector.sdk.traceroute.TraceRouteInfo;

/**
 * An app's full detection run: java ... example/Example.java BASE_URL
 * Prints every callback as it comes, then what report() answers.
 */
public class Example {

    // Ping's raw output is left out of what is printed.
    private static final SimplePropertyPreFilter FILTER = new SimplePropertyPreFilter();

    static {
        // The filter names no class, so this exclusion applies to any object being serialized,
        // including the PingInfo held inside each traceroute hop.
        FILTER.getExcludes().add("originalResponse");
    }

    private static void print(String step, Object result) {
        // Start callbacks pass null and print only their label; results are appended after one
        // space.
        System.out.println(step + (result == null ? "" : " " + JSON.toJSONString(result, FILTER)));
    }

    public static void main(String[] args) throws Exception {
        SdkEnv.baseUrl = args[0];
        Task task = new Task();
        // execute returns only after every step has run; when a step fails, onError is called and
        // execute then throws, so main ends before report.
        task.execute(new TaskCallback() {
            public void startSyncConfig() { print("start config", null); }
            public void configSyncCallback(NetDetectorConfig config) { print("config", config); }
            public void startGetIpInfo() { print("start ip", null); }
            public void ipInfoCallback(IpInfo ipInfo) { print("ip", ipInfo); }
            public void startCheckIPv6Info() { print("start ipv6", null); }
            public void ipv6InfoCallback(IPv6Info iPv6Info) { print("ipv6", iPv6Info); }
            public void startGetDnsInfo() { print("start dns", null); }
            public void dnsInfoCallback(DnsInfo dnsInfo) { print("dns", dnsInfo); }
            public void startPing(String host) { print("start ping " + host, null); }
            public void pingInfoCallback(PingInfo pingInfo) { print("ping", pingInfo); }
            public void startDig(String host) { print("start dig " + host, null); }
            public void digInfoCallback(DigInfo digInfo) { print("dig", digInfo); }
            public void startTelnet(String host, int port) { print("start telnet " + host + ":" + port, null); }
            public void telnetInfoCallback(TelnetInfo telnetInfo) { print("telnet", telnetInfo); }
            public void startTraceRoute(String host) { print("start traceroute " + host, null); }
            public void traceRouteTargetIp(String host, String ip) { print("traceroute " + host + " target " + ip, null); }
            // Called once per hop, between traceRouteTargetIp and traceRouteDown for the same
            // host.
            public void traceRouteCallback(String host, TraceRouteInfo.NodeInfo nodeInfo) { print("traceroute " + host + " hop", nodeInfo); }
            public void traceRouteDown(String host) { print("traceroute " + host + " done", null); }
            public void onError(Exception e) { print("error " + e, null); }
        });
        print("report " + task.report(), null);
    }
}
