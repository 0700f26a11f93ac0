/*
 * Serializes a ReportStats to JSON with fastjson, posts it to the stats report path and returns
 * the helper's result as text.
 */
package com.netease.net.detector.sdk.report;

import com.alibaba.fastjson.JSONObject;
import com.netease.net.detector.sdk.exception.NetDetectorException;
import com.netease.net.detector.sdk.http.OkHttpClientHolder;

public class ReportService {

    public String report(ReportStats stats) throws NetDetectorException {
        Object obj = OkHttpClientHolder.post("/stats/report", JSONObject.toJSONString(stats));
        // String.valueOf turns a null result into the text "null".
        return String.valueOf(obj);
    }

}
