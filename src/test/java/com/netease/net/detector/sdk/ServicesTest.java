/*
 * Checks each service on its own against queued MockWebServer replies, and runs the ping, name
 * lookup, TCP connect and traceroute services for real against loopback. Failing HTTP calls are
 * expected to throw NetDetectorException whose message names the bad HTTP status or envelope code.
 */
package com.netease.net.detector.sdk;

import com.netease.net.detector.sdk.config.ConfigService;
import com.netease.net.detector.sdk.config.NetDetectorConfig;
import com.netease.net.detector.sdk.dig.DigService;
import com.netease.net.detector.sdk.dns.DnsInfo;
import com.netease.net.detector.sdk.dns.DnsService;
import com.netease.net.detector.sdk.env.SdkEnv;
import com.netease.net.detector.sdk.env.TraceId;
import com.netease.net.detector.sdk.exception.NetDetectorException;
import com.netease.net.detector.sdk.ip.IpService;
import com.netease.net.detector.sdk.ipv6.IPv6Info;
import com.netease.net.detector.sdk.ipv6.IPv6TestService;
import com.netease.net.detector.sdk.ping.PingInfo;
import com.netease.net.detector.sdk.ping.PingService;
import com.netease.net.detector.sdk.report.ReportService;
import com.netease.net.detector.sdk.report.ReportStats;
import com.netease.net.detector.sdk.telnet.TelnetService;
import com.netease.net.detector.sdk.traceroute.TraceRouteInfo;
import com.netease.net.detector.sdk.traceroute.TraceRouteService;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;

import static org.junit.Assert.*;

public class ServicesTest extends MockServerTest {

    @Test
    public void configIsFetchedWithHeadersAndParsed() throws Exception {
        replyData("{\"pingList\":[\"a\"],\"digList\":[\"b\"],\"telnetServerInfo\":[{\"host\":\"c\",\"port\":80}],"
                + "\"traceRouteList\":[\"d\"]}");
        NetDetectorConfig config = new ConfigService().get();
        RecordedRequest request = server.takeRequest();
        // The request line holds the full URL because every request goes to the server as a proxy.
        assertEquals("GET " + server.url("/api/config") + " HTTP/1.1", request.getRequestLine());
        assertEquals(TraceId.get(), request.getHeader("trace-id"));
        assertEquals(String.valueOf(SdkEnv.sdkVersion), request.getHeader("sdk-version"));
        assertEquals("a", config.getPingList().get(0));
        assertEquals("b", config.getDigList().get(0));
        assertEquals("c", config.getTelnetServerInfo().get(0).getHost());
        assertEquals(80, config.getTelnetServerInfo().get(0).getPort());
        assertEquals("d", config.getTraceRouteList().get(0));
    }

    @Test
    public void ipServiceGetsOwnIpAndLooksUpAnIp() throws Exception {
        // The two replies are consumed in call order: the first answers myip, the second the
        // query.
        replyData("{\"ip\":\"10.0.0.8\"}");
        replyData("{\"ip\":\"10.0.0.9\"}");
        assertEquals("10.0.0.8", new IpService().getMyIp().getIp());
        assertEquals("10.0.0.9", new IpService().getIpInfo("10.0.0.9").getIp());
        assertTrue(takeRequestLine().startsWith("GET " + server.url("/api/ip/myip")));
        assertTrue(takeRequestLine().startsWith("GET " + server.url("/api/ip/query?ip=10.0.0.9")));
    }

    @Test
    public void badStatusOrCodeFails() {
        // Four replies for four calls: a 404 status gives httpCode=404, a JSON code other than 200
        // gives code=500, and a body without code gives code=null even though it carries data.
        server.enqueue(new MockResponse().setResponseCode(404));
        reply("{\"code\":500}");
        reply("{\"code\":500}");
        reply("{\"data\":1}");
        assertFails("httpCode=404", () -> new ConfigService().get());
        assertFails("code=500", () -> new IpService().getMyIp());
        assertFails("code=500", () -> new ReportService().report(new ReportStats()));
        assertFails("code=null", () -> new ReportService().report(new ReportStats()));
    }

    @Test
    public void dnsInfoIsReadFromTwoLinesThroughTheProxy() throws Exception {
        // DnsService reads a dns= line and a gateway= line; the request line shows the fixed
        // address reached the mock only through the proxy.
        reply("dns=10.0.0.53\ngateway=10.0.0.1\n");
        DnsInfo dnsInfo = new DnsService().getDnsInfo();
        assertEquals("10.0.0.53", dnsInfo.getDns());
        assertEquals("10.0.0.1", dnsInfo.getGateway());
        assertEquals("GET http://nstool.example/internalquery HTTP/1.1", takeRequestLine());
    }

    @Test
    public void dnsReplyWithoutTwoLinesOrOkStatusFails() {
        // A single line fails with its message left unchecked, since it comes from a wrapped
        // parsing error; the 502 then fails on status.
        reply("dns=10.0.0.53");
        server.enqueue(new MockResponse().setResponseCode(502));
        assertFails(null, () -> new DnsService().getDnsInfo());
        assertFails("httpCode=502", () -> new DnsService().getDnsInfo());
    }

    @Test
    public void ipv6IpIsReadFromJsonp() throws Exception {
        // The reply is JSONP wrapped in the callback name the request asks for; the JSON inside
        // gives the ip.
        reply("_jqjsp({\"ip\":\"2001:db8::1\"})");
        IPv6Info info = new IPv6TestService().checkIPv6();
        assertTrue(info.isSupport());
        assertEquals("2001:db8::1", info.getIp());
        assertTrue(takeRequestLine().startsWith("GET http://ipv6.vm0.test-ipv6.com/ip/?callback=_jqjsp"));
    }

    @Test
    public void ipv6NeverThrows() throws Exception {
        // An unparsable body still gives support true with a null ip; once the server is down,
        // support is false, and neither case throws.
        reply("not jsonp");
        IPv6Info info = new IPv6TestService().checkIPv6();
        assertTrue(info.isSupport());
        assertNull(info.getIp());
        server.shutdown();
        assertFalse(new IPv6TestService().checkIPv6().isSupport());
    }

    @Test
    public void pingReadsLossAndRtt() throws Exception {
        // Runs the system ping against loopback, so no reply is queued; "3 received" in the raw
        // output shows three probes were answered.
        PingInfo pingInfo = new PingService().ping("127.0.0.1");
        assertEquals(Double.valueOf(0), pingInfo.getLoss());
        PingInfo.Rtt rtt = pingInfo.getRtt();
        assertTrue(rtt.getMin() <= rtt.getAvg() && rtt.getAvg() <= rtt.getMax() && rtt.getMdev() >= 0);
        assertTrue(pingInfo.getOriginalResponse().contains("3 received"));
    }

    @Test
    public void digResolvesOrLeavesNoList() {
        // Real name resolution: an unresolvable host leaves the list null, not empty.
        assertTrue(new DigService().dig("localhost").getIpList().contains("127.0.0.1"));
        assertNull(new DigService().dig("no-such-host.invalid").getIpList());
    }

    @Test
    public void telnetTellsOpenFromClosedPort() throws Exception {
        int closed;
        // Port 0 lets the system pick a free port; it is reused below after the socket closes, so
        // the same port is then refused.
        try (ServerSocket open = new ServerSocket(0)) {
            assertTrue(new TelnetService().telnet("127.0.0.1", open.getLocalPort(), 3000).isOk());
            closed = open.getLocalPort();
        }
        assertFalse(new TelnetService().telnet("127.0.0.1", closed, 3000).isOk());
    }

    @Test
    public void traceRouteStopsAtTheTarget() throws Exception {
        replyData("{\"ip\":\"127.0.0.1\"}");
        List<String> calls = new ArrayList<>();
        TraceRouteService.TraceRouteCallback recorder = new TraceRouteService.TraceRouteCallback() {
            @Override
            public void targetIp(String host, String targetIp) {
                calls.add(host + "=" + targetIp);
            }

            @Override
            public void callback(String host, TraceRouteInfo.NodeInfo nodeInfo) {
                calls.add(host + "#" + nodeInfo.getIndex());
            }
        };
        TraceRouteInfo info = new TraceRouteService().traceRoute("localhost", recorder);
        assertEquals("[localhost=127.0.0.1, localhost#1]", calls.toString());
        assertEquals("127.0.0.1", info.getIp());
        TraceRouteInfo.NodeInfo node = info.getNodeInfoList().get(0);
        assertEquals("127.0.0.1", node.getIp());
        assertEquals(Double.valueOf(0), node.getPingInfo().getLoss());
        assertEquals("127.0.0.1", node.getIpInfo().getIp());
        assertTrue(takeRequestLine().startsWith("GET " + server.url("/api/ip/query?ip=127.0.0.1")));

        int maxNode = SdkEnv.traceRouteMaxNode;
        // With a hop limit of 0 no hop is probed and no lookup made, yet targetIp still fires; the
        // finally block restores the static limit for later tests.
        SdkEnv.traceRouteMaxNode = 0;
        try {
            assertTrue(new TraceRouteService().traceRoute("127.0.0.1", recorder).getNodeInfoList().isEmpty());
            assertEquals("[localhost=127.0.0.1, localhost#1, 127.0.0.1=127.0.0.1]", calls.toString());
        } finally {
            SdkEnv.traceRouteMaxNode = maxNode;
        }
    }

    @Test
    public void traceRouteOfUnresolvableHostHasNoHops() {
        // Both callbacks fail the test, proving neither fires when the host has no address.
        TraceRouteInfo info = new TraceRouteService().traceRoute("no-such-host.invalid", new TraceRouteService.TraceRouteCallback() {
            @Override
            public void targetIp(String host, String targetIp) {
                fail();
            }

            @Override
            public void callback(String host, TraceRouteInfo.NodeInfo nodeInfo) {
                fail();
            }
        });
        assertNull(info.getIp());
        assertTrue(info.getNodeInfoList().isEmpty());
    }

    /**
     * Lets each lambda throw checked exceptions and return the call's value.
     */
    private interface Call {
        Object run() throws Exception;
    }

    private static void assertFails(String message, Call call) {
        try {
            call.run();
            // fail() throws an AssertionError, which is not an Exception, so it escapes the catch
            // below and fails the test when the call succeeds.
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof NetDetectorException);
            // A null message checks only the exception type.
            if (message != null) {
                assertEquals(message, e.getMessage());
            }
        }
    }
}
