package com.netease.net.detector.sdk.env;

/**
 * @Description: SDK环境
 */
public class SdkEnv {

    // sdk版本
    public static final int sdkVersion = 1;
    // 后台地址
    public static String baseUrl = "https://detector-api.example/net-detector-api";
    // traceroute最大hop
    public static int traceRouteMaxNode = 30;

}
