/*
 * Checks IPv6 reachability by sending one GET to a fixed IPv6 test endpoint through the shared
 * OkHttp client. Any response that yields a readable body counts as support, and the address is
 * then parsed from the JSONP text. Any failure during the request or read results in support=false
 * with no address.
 */
package com.netease.net.detector.sdk.ipv6;

import com.alibaba.fastjson.JSONObject;
import com.netease.net.detector.sdk.http.OkHttpClientHolder;

import okhttp3.Request;
import okhttp3.Response;

public class IPv6TestService {

    private static final String url = "http://ipv6.vm0.test-ipv6.com/ip/?callback=_jqjsp&testdomain=test-ipv6.com&testname=test_aaaa";

    public IPv6Info checkIPv6() {
        IPv6Info iPv6Info = new IPv6Info();
        try {
            Request request = new Request.Builder()
                    .get()
                    .url(url)
                    .build();

            Response response = OkHttpClientHolder.okHttpClient.newCall(request).execute();
            String body = response.body().string();
            // Support is set before parsing, so a body that cannot be parsed still reports true,
            // with a null ip.
            iPv6Info.setSupport(true);
            String ip = getIp(body);
            iPv6Info.setIp(ip);
            return iPv6Info;
        } catch (Exception e) {
            iPv6Info.setSupport(false);
            return iPv6Info;
        }
    }

    // The response is JSONP: strip the callback wrapper "name(...)" and read the ip field
    private static String getIp(String body) {
        try {
            // If no '(' is present, p is -1 and the slice starts at index 0. For
            // _jqjsp({"ip":"::1"}), the slice between the first '(' and the last character is
            // {"ip":"::1"}.
            int p = body.indexOf("(");
            String json = body.substring(p + 1, body.length() - 1);
            JSONObject jsonObject = JSONObject.parseObject(json);
            return jsonObject.getString("ip");
        } catch (Exception e) {
            return null;
        }
    }
}
