/*
 * Holds one process-wide request id: a random UUID with its hyphens removed, created at class load
 * and replaced on each init.
 */
package com.netease.net.detector.sdk.env;

import java.util.UUID;

/**
 * @Description: 全局日志id
 */
public class TraceId {

    private static String traceId;

    static {
        traceId = init();
    }

    public static String init() {
        traceId = UUID.randomUUID().toString().replaceAll("-", "");
        return traceId;
    }

    public static String get() {
        return traceId;
    }

}
