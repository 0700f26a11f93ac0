/*
 * Fetches IP details through the shared HTTP helper. It can fetch either the caller's own public
 * address or the record for a given address.
 */
package com.netease.net.detector.sdk.ip;

import com.netease.net.detector.sdk.exception.NetDetectorException;
import com.netease.net.detector.sdk.http.OkHttpClientHolder;

public class IpService {

    public IpInfo getMyIp() throws NetDetectorException {
        return OkHttpClientHolder.get("/ip/myip", IpInfo.class);
    }

    public IpInfo getIpInfo(String ip) throws NetDetectorException {
        // The ip argument is joined as-is into the query string, with no encoding.
        return OkHttpClientHolder.get("/ip/query?ip=" + ip, IpInfo.class);
    }

}
