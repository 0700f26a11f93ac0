/*
 * Fetches the detector configuration with a GET to "/config" and maps the envelope's "data" object
 * into a NetDetectorConfig.
 */
package com.netease.net.detector.sdk.config;

import com.netease.net.detector.sdk.exception.NetDetectorException;
import com.netease.net.detector.sdk.http.OkHttpClientHolder;

/**
 * @Description: 配置服务
 */
public class ConfigService {

    public NetDetectorConfig get() throws NetDetectorException {
        return OkHttpClientHolder.get("/config", NetDetectorConfig.class);
    }
}
