/*
 * Tests TCP reachability of host:port by opening a plain socket with a connect timeout in
 * milliseconds. Success or any failure is recorded in a TelnetInfo, and the socket is closed on
 * every path.
 */
package com.netease.net.detector.sdk.telnet;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TelnetService {

    public TelnetInfo telnet(String host, int port, int timeout) {
        TelnetInfo telnetInfo = new TelnetInfo();
        telnetInfo.setHost(host);
        telnetInfo.setPort(port);
        final Socket socket = new Socket();
        try {
            // A timeout of 0 waits with no limit. An unresolvable host also fails here and gives
            // ok=false.
            socket.connect(new InetSocketAddress(host, port), timeout);
            telnetInfo.setOk(true);
        } catch (Exception e) {
            telnetInfo.setOk(false);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return telnetInfo;
    }

}
