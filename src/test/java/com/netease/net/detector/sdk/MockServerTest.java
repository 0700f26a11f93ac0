/*
 * Before each test, starts a fresh MockWebServer and swaps two static globals for values pointing
 * at it, saving the old ones first so the @After method can put them back; without the restore,
 * later tests would reach a server already shut down. Replies are served in the order they are
 * queued, so tests queue them before making the calls.
 */
package com.netease.net.detector.sdk;

import com.netease.net.detector.sdk.env.SdkEnv;
import com.netease.net.detector.sdk.http.OkHttpClientHolder;

import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;

/**
 * Points SdkEnv.baseUrl at a MockWebServer, and sends every request through it as an HTTP proxy so
 * that the fixed addresses of DnsService and IPv6TestService reach it too.
 */
public abstract class MockServerTest {

    protected MockWebServer server;
    private String baseUrl;
    private OkHttpClient okHttpClient;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        baseUrl = SdkEnv.baseUrl;
        okHttpClient = OkHttpClientHolder.okHttpClient;
        SdkEnv.baseUrl = server.url("/api").toString();
        // Through an HTTP proxy, OkHttp puts the full URL in the request line, which is what the
        // tests compare against.
        OkHttpClientHolder.okHttpClient = okHttpClient.newBuilder()
                .proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(server.getHostName(), server.getPort())))
                .build();
    }

    @After
    public void stopServer() throws Exception {
        SdkEnv.baseUrl = baseUrl;
        OkHttpClientHolder.okHttpClient = okHttpClient;
        server.shutdown();
    }

    protected void reply(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    protected void replyData(String data) {
        reply("{\"code\":200,\"data\":" + data + "}");
    }

    protected String takeRequestLine() throws InterruptedException {
        return server.takeRequest().getRequestLine();
    }
}
