/*
 * Asks a fixed HTTP endpoint which DNS resolver and gateway it sees, and parses its plain-text
 * reply into a DnsInfo. Any failure is raised as NetDetectorException.
 */
package com.netease.net.detector.sdk.dns;

import com.netease.net.detector.sdk.exception.NetDetectorException;
import com.netease.net.detector.sdk.http.OkHttpClientHolder;

import java.net.HttpURLConnection;

import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description: DNS服务
 */
public class DnsService {

    /**
     * Not built from SdkEnv.baseUrl, and sent without the trace-id or sdk-version headers.
     */
    private final static String url = "http://nstool.example/internalquery";

    public DnsInfo getDnsInfo() throws NetDetectorException {
        try {
            Request request = new Request.Builder().get().url(url).build();
            Response response = OkHttpClientHolder.okHttpClient.newCall(request).execute();

            int httpCode = response.code();
            if (httpCode != HttpURLConnection.HTTP_OK) {
                response.close();
                throw new NetDetectorException("httpCode=" + httpCode);
            }

            String body = response.body().string();
            String[] lines = body.split("\n");

            // Expects "key=value" lines, with the DNS first and the gateway second. For "dns=x",
            // split gives ["dns","x"] and the value is "x". Fewer than two lines or a missing '='
            // throws ArrayIndexOutOfBoundsException, which is wrapped below.
            String dns = lines[0].split("=")[1];
            String gateway = lines[1].split("=")[1];

            DnsInfo dnsInfo = new DnsInfo();
            dnsInfo.setDns(dns);
            dnsInfo.setGateway(gateway);

            return dnsInfo;
        } catch (NetDetectorException e) {
            // Rethrown as is, so the httpCode message is not wrapped a second time.
            throw e;
        } catch (Exception e) {
            throw new NetDetectorException(e);
        }
    }

}
