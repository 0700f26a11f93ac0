/*
 * Runs the system ping command against a host and turns its text output into a PingInfo. It keeps
 * the loss percentage from the summary line, the min/avg/max/mdev round-trip times from the rtt
 * line, and the full output text. Lines are parsed one at a time as they are read. The helper
 * parsers return null on any mismatch, so a missing value simply stays unset. Errors while
 * starting or reading the process are swallowed, so the caller gets a PingInfo that carries at
 * least the host.
 */
package com.netease.net.detector.sdk.ping;

import com.netease.net.detector.sdk.exception.NetDetectorException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingService {

    public PingInfo ping(String host) throws NetDetectorException {
        Process process = null;
        BufferedReader bufferedReader = null;
        PingInfo pingInfo = new PingInfo();
        pingInfo.setHost(host);
        try {
            // -c 3 sends three probes and -w 15 limits the whole run to 15 seconds. The host is
            // appended to a single command string, which exec splits on whitespace.
            process = Runtime.getRuntime().exec("ping -c 3 -w 15 " + host);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            StringBuilder res = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                res.append(line).append("\n");
                if (line.contains("packet loss")) {
                    Double loss = getLoss(line);
                    if (loss != null) {
                        pingInfo.setLoss(loss);
                    }
                } else if (line.contains("rtt")) {
                    PingInfo.Rtt rtt = getRtt(line);
                    if (rtt != null) {
                        pingInfo.setRtt(rtt);
                    }
                }
            }
            // The full text is stored only after the output has been read to the end. If an
            // exception occurs earlier, it stays unset, while any loss or rtt already parsed is
            // kept.
            pingInfo.setOriginalResponse(res.toString());
        } catch (Exception e) {

        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return pingInfo;
    }

    /**
     * For "3 packets transmitted, 3 received, 0% packet loss, time 2003ms", the text between
     * "received, " and "% packet loss" is "0", which gives 0.0. A line without both markers gives
     * null.
     */
    private static Double getLoss(String str) {
        try {
            String prefix = "received, ";
            String suffix = "% packet loss";
            int start = str.indexOf(prefix);
            int end = str.indexOf(suffix);
            if (start == -1 || end == -1) {
                return null;
            }
            String subStr = str.substring(start + prefix.length(), end);
            return Double.parseDouble(subStr);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * For "rtt min/avg/max/mdev = 0.045/0.050/0.056/0.004 ms", the slice after "/mdev = " up to "
     * ms" splits on "/" into min, avg, max and mdev in that order. Fewer than four parts, or a
     * non-number, gives null.
     */
    private static PingInfo.Rtt getRtt(String str) {
        try {
            String prefix = "/mdev = ";
            String suffix = " ms";
            int start = str.indexOf(prefix);
            int end = str.indexOf(suffix);
            if (start == -1 || end == -1) {
                return null;
            }
            String subStr = str.substring(start + prefix.length(), end);
            String[] vals = subStr.split("/");
            Double min = Double.parseDouble(vals[0]);
            Double avg = Double.parseDouble(vals[1]);
            Double max = Double.parseDouble(vals[2]);
            Double mdev = Double.parseDouble(vals[3]);
            PingInfo.Rtt rtt = new PingInfo.Rtt();
            rtt.setMin(min);
            rtt.setMax(max);
            rtt.setAvg(avg);
            rtt.setMdev(mdev);
            return rtt;
        } catch (Exception e) {
            return null;
        }
    }

}
