/*
 * Runs Task.execute end to end against MockWebServer replies and real loopback ping, lookup,
 * connect and traceroute, recording every callback through a dynamic proxy to check their order.
 * The first case then checks the stored results and the report POST; the second shows that a
 * failing step calls onError, rethrows, and keeps what earlier steps stored on the same Task.
 */
package com.netease.net.detector.sdk;

import com.alibaba.fastjson.JSONObject;
import com.netease.net.detector.sdk.exception.NetDetectorException;
import com.netease.net.detector.sdk.report.ReportStats;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;

import static org.junit.Assert.*;

public class TaskTest extends MockServerTest {

    private final List<String> calls = new ArrayList<>();

    // Records each callback with its plain arguments (host, port, ip).
    private final TaskCallback callback = (TaskCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{TaskCallback.class}, (proxy, method, args) -> {
                StringBuilder call = new StringBuilder(method.getName());
                // Proxy passes null args for methods without parameters, hence the empty array.
                for (Object arg : args == null ? new Object[0] : args) {
                    // Result objects are skipped, so each entry reads as the callback name plus
                    // its host, port or ip.
                    if (arg instanceof String || arg instanceof Integer) {
                        call.append(' ').append(arg);
                    }
                }
                calls.add(call.toString());
                return null;
            });

    @Test
    public void executeRunsEveryStepInOrderAndReportPostsTheStats() throws Exception {
        // The socket stays open for the whole run so the connect step succeeds on its port.
        try (ServerSocket open = new ServerSocket(0)) {
            int port = open.getLocalPort();
            // Six replies in the order Task asks for them: config, own ip, IPv6, DNS, the IP
            // lookup of the single traceroute hop, and the report; ping, dig and telnet make no
            // HTTP request.
            replyData("{\"pingList\":[\"127.0.0.1\"],\"digList\":[\"localhost\"],"
                    + "\"telnetServerInfo\":[{\"host\":\"127.0.0.1\",\"port\":" + port + "}],"
                    + "\"traceRouteList\":[\"127.0.0.1\"]}");
            replyData("{\"ip\":\"10.0.0.8\"}");
            reply("_jqjsp({\"ip\":\"::1\"})");
            reply("dns=10.0.0.53\ngateway=10.0.0.1");
            replyData("{\"ip\":\"127.0.0.1\"}");
            replyData("\"report-1\"");

            Task task = new Task();
            task.execute(callback);

            assertEquals(Arrays.asList("startSyncConfig", "configSyncCallback", "startGetIpInfo", "ipInfoCallback",
                    "startCheckIPv6Info", "ipv6InfoCallback", "startGetDnsInfo", "dnsInfoCallback",
                    "startPing 127.0.0.1", "pingInfoCallback", "startDig localhost", "digInfoCallback",
                    "startTelnet 127.0.0.1 " + port, "telnetInfoCallback", "startTraceRoute 127.0.0.1",
                    "traceRouteTargetIp 127.0.0.1 127.0.0.1", "traceRouteCallback 127.0.0.1",
                    "traceRouteDown 127.0.0.1"), calls);
            // Task keeps the config and stats of its last execute for later reads.
            assertEquals(port, task.getConfig().getTelnetServerInfo().get(0).getPort());
            ReportStats stats = task.getCurrentReportStats();
            assertEquals("10.0.0.8", stats.getMyIpInfo().getIp());
            assertEquals("::1", stats.getiPv6Info().getIp());
            assertEquals("10.0.0.1", stats.getDnsInfo().getGateway());
            assertEquals(Double.valueOf(0), stats.getPingInfoList().get(0).getLoss());
            assertTrue(stats.getDigInfoList().get(0).getIpList().contains("127.0.0.1"));
            assertTrue(stats.getTelnetInfoList().get(0).isOk());
            assertEquals("127.0.0.1", stats.getTraceRouteInfoList().get(0).getNodeInfoList().get(0).getIpInfo().getIp());

            assertEquals("report-1", task.report());
            // Skips the five requests made during execute to reach the report POST.
            for (int i = 0; i < 5; i++) {
                server.takeRequest();
            }
            RecordedRequest report = server.takeRequest();
            assertTrue(report.getRequestLine().startsWith("POST " + server.url("/api/stats/report")));
            // The body is the stats serialized as JSON, so its keys are the stats' property names.
            JSONObject posted = JSONObject.parseObject(report.getBody().readUtf8());
            assertEquals("::1", posted.getJSONObject("iPv6Info").getString("ip"));
            assertEquals(1, posted.getJSONArray("traceRouteInfoList").size());
        }
    }

    @Test
    public void failingStepCallsOnErrorThrowsAndKeepsEarlierResults() {
        // The config fetch fails first, so only its start callback and onError are recorded before
        // the NetDetectorException escapes.
        server.enqueue(new MockResponse().setResponseCode(500));
        Task task = new Task();
        try {
            task.execute(callback);
            fail();
        } catch (NetDetectorException e) {
            assertEquals("httpCode=500", e.getMessage());
        }
        assertEquals(Arrays.asList("startSyncConfig", "onError"), calls);

        calls.clear();
        // The same Task runs again: this config has only an empty pingList, and the DNS reply is a
        // single line, so the DNS step fails with the parsing error as cause.
        replyData("{\"pingList\":[]}");
        replyData("{\"ip\":\"10.0.0.8\"}");
        reply("_jqjsp({\"ip\":\"::1\"})");
        reply("no dns here");
        try {
            task.execute(callback);
            fail();
        } catch (NetDetectorException e) {
            assertTrue(e.getCause() instanceof ArrayIndexOutOfBoundsException);
        }
        assertEquals("onError", calls.get(calls.size() - 1));
        assertEquals("startGetDnsInfo", calls.get(calls.size() - 2));
        // The own ip from this run stays stored while the failed DNS step leaves its field null.
        assertEquals("10.0.0.8", task.getCurrentReportStats().getMyIpInfo().getIp());
        assertNull(task.getCurrentReportStats().getDnsInfo());
    }
}
