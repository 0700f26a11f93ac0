/*
 * Plain data holder for one host's quality-of-service measurement: a round-trip time, upload and
 * download loss rates, and upload and download bandwidth. The fields are exposed through getters
 * and setters that do no checks. Nothing here fixes the units. Unset primitive fields read as
 * zero, so a zero cannot be told apart from a value that was never set.
 */
package com.netease.net.detector.sdk.qos;

public class QosInfo {

    private String host;

    private long rtt;

    private double uploadLossRate;
    private double downloadLossRate;

    private long uploadBandwidth;
    private long downloadBandwidth;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public long getRtt() {
        return rtt;
    }

    public void setRtt(long rtt) {
        this.rtt = rtt;
    }

    public double getUploadLossRate() {
        return uploadLossRate;
    }

    public void setUploadLossRate(double uploadLossRate) {
        this.uploadLossRate = uploadLossRate;
    }

    public long getUploadBandwidth() {
        return uploadBandwidth;
    }

    public void setUploadBandwidth(long uploadBandwidth) {
        this.uploadBandwidth = uploadBandwidth;
    }

    public double getDownloadLossRate() {
        return downloadLossRate;
    }

    public void setDownloadLossRate(double downloadLossRate) {
        this.downloadLossRate = downloadLossRate;
    }

    public long getDownloadBandwidth() {
        return downloadBandwidth;
    }

    public void setDownloadBandwidth(long downloadBandwidth) {
        this.downloadBandwidth = downloadBandwidth;
    }
}
