/*
 * Carries one ping result: the host, packet loss, round-trip statistics and the command's raw
 * text. Loss and the Rtt values are boxed Doubles so that a missing figure is null rather than 0;
 * a loopback ping yields a loss of 0.0 with min ≤ avg ≤ max.
 */
package com.netease.net.detector.sdk.ping;

/**
 * loss (percent) and rtt (milliseconds) stay null when ping's output gives none.
 */
public class PingInfo {

    private String host;

    private Double loss;

    private Rtt rtt;

    /**
     * Full text of the ping command's output, which on a loopback ping contains "3 received";
     * Example excludes it when printing.
     */
    private String originalResponse;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Double getLoss() {
        return loss;
    }

    public void setLoss(Double loss) {
        this.loss = loss;
    }

    public Rtt getRtt() {
        return rtt;
    }

    public void setRtt(Rtt rtt) {
        this.rtt = rtt;
    }

    public String getOriginalResponse() {
        return originalResponse;
    }

    public void setOriginalResponse(String originalResponse) {
        this.originalResponse = originalResponse;
    }

    /**
     * The min, avg, max and mdev figures from ping's summary line, in milliseconds.
     */
    public static class Rtt {

        private Double min;

        private Double avg;

        private Double max;

        private Double mdev;

        public Double getMin() {
            return min;
        }

        public void setMin(Double min) {
            this.min = min;
        }

        public Double getAvg() {
            return avg;
        }

        public void setAvg(Double avg) {
            this.avg = avg;
        }

        public Double getMax() {
            return max;
        }

        public void setMax(Double max) {
            this.max = max;
        }

        public Double getMdev() {
            return mdev;
        }

        public void setMdev(Double mdev) {
            this.mdev = mdev;
        }
    }
}
