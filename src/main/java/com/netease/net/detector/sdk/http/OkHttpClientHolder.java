/*
 * A shared OkHttp client plus two helpers for calling the backend under SdkEnv.baseUrl. Both
 * helpers send the trace-id header, require HTTP 200 and a JSON envelope whose "code" is 200, and
 * then take its "data" member. get also sends the SDK version and binds the data to a given class.
 * post returns the data as fastjson parsed it. Every failure surfaces as NetDetectorException.
 */
package com.netease.net.detector.sdk.http;

import com.alibaba.fastjson.JSONObject;
import com.netease.net.detector.sdk.env.SdkEnv;
import com.netease.net.detector.sdk.env.TraceId;
import com.netease.net.detector.sdk.exception.NetDetectorException;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @Description: OkHttpClient
 */
public class OkHttpClientHolder {

    private static final String TRACE_HEADER = "trace-id";
    private static final String SDK_VERSION = "sdk-version";

    /**
     * The 5-second connect, read and write limits apply to every call, including DnsService's
     * direct use. The field is public and mutable, so replacing it affects all callers.
     */
    public static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .build();

    /**
     * get方法
     *
     * @param url
     * @return
     * @throws NetDetectorException
     */
    public static <T> T get(String url, Class<T> clazz) throws NetDetectorException {
        try {
            // The url is a path appended to the base, so "/config" becomes baseUrl + "/config".
            // TraceId is read when the request is built, so any id change made before that point
            // is what gets sent.
            Request request = new Request.Builder().url(SdkEnv.baseUrl + url)
                    .addHeader(TRACE_HEADER, TraceId.get())
                    .addHeader(SDK_VERSION, String.valueOf(SdkEnv.sdkVersion))
                    .get()
                    .build();
            Response response = okHttpClient.newCall(request).execute();

            int httpCode = response.code();
            if (httpCode != HttpURLConnection.HTTP_OK) {
                // Closing releases the connection because this path never reads the body.
                response.close();
                throw new NetDetectorException("httpCode=" + httpCode);
            }

            String body = response.body().string();
            if (body == null) {
                throw new NetDetectorException("response is empty");
            }

            JSONObject responseJson = JSONObject.parseObject(body);
            Integer code = responseJson.getInteger("code");

            // getInteger gives null when "code" is missing, so {"code":500} fails with "code=500"
            // and a missing code fails with "code=null".
            if (code == null || code != 200) {
                throw new NetDetectorException("code=" + code);
            }

            JSONObject dataJson = responseJson.getJSONObject("data");
            // Serializes data back to a string so fastjson can bind it to clazz. A missing "data"
            // makes dataJson null, and the resulting NullPointerException is wrapped below.
            return JSONObject.parseObject(dataJson.toJSONString(), clazz);
        } catch (NetDetectorException e) {
            throw e;
        } catch (Exception e) {
            throw new NetDetectorException(e);
        }
    }


    /**
     * post方法
     *
     * @param url
     * @return
     * @throws NetDetectorException
     */
    public static Object post(String url, String requestJson) throws NetDetectorException {
        try {
            MediaType JSON = MediaType.parse("application/json");
            // Unlike get, this request carries no sdk-version header.
            Request request = new Request.Builder()
                    .url(SdkEnv.baseUrl + url)
                    .post(RequestBody.create(JSON, requestJson))
                    .addHeader(TRACE_HEADER, TraceId.get())
                    .build();
            Response response = okHttpClient.newCall(request).execute();

            int httpCode = response.code();
            if (httpCode != HttpURLConnection.HTTP_OK) {
                response.close();
                throw new NetDetectorException("httpCode=" + httpCode);
            }

            String body = response.body().string();
            if (body == null) {
                throw new NetDetectorException("response is empty");
            }

            JSONObject responseJson = JSONObject.parseObject(body);
            Integer code = responseJson.getInteger("code");

            if (code == null || code != 200) {
                throw new NetDetectorException("code=" + code);
            }

            // Returns data as fastjson parsed it, which is a JSONObject, a JSONArray, a plain
            // value, or null when the key is absent.
            return responseJson.get("data");
        } catch (NetDetectorException e) {
            throw e;
        } catch (Exception e) {
            throw new NetDetectorException(e);
        }
    }

}
