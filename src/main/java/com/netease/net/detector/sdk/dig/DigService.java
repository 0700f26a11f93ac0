/*
 * Resolves a domain through the JVM resolver and records each address as text in a DigInfo, along
 * with the queried host.
 */
package com.netease.net.detector.sdk.dig;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 解析服务
 */
public class DigService {


    /**
     * 解析
     * @param domain
     * @return
     */
    public DigInfo dig(String domain) {
        DigInfo digInfo = new DigInfo();
        digInfo.setHost(domain);
        try {
            // getAllByName is a static method inherited from InetAddress, so calling it through
            // Inet4Address can still return IPv6 addresses.
            InetAddress[] addresses = Inet4Address.getAllByName(domain);
            List<String> ipList = new ArrayList<>();
            for (InetAddress address : addresses) {
                ipList.add(address.getHostAddress());
            }
            digInfo.setIpList(ipList);
        } catch (UnknownHostException e) {
            // 解析失败时不设置ip列表
        }
        // On a resolution failure setIpList is never called, but the host is still set.
        return digInfo;
    }
}
