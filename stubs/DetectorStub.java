/*
 * Stand-in for the servers the SDK talks to, which can't be had here: the detector API (at
 * SdkEnv.baseUrl), DnsService's /internalquery and IPv6TestService's /ip/ JSONP address. One port
 * serves all three; it also answers as an HTTP proxy, so with http.proxyHost/http.proxyPort set to
 * it, the two fixed addresses reach it too. Every answer comes from the request or this machine;
 * /config reads stubs/detector-config.json.
 *
 * Run from the project's root: java stubs/DetectorStub.java [port]   (default 8765)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DetectorStub {

    private static final AtomicInteger reportCount = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        // Proxied requests ("GET http://host/path") are routed by their path like direct ones.
        server.createContext("/", DetectorStub::handle);
        server.start();
        System.out.println("detector stub listening on port " + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String remoteIp = exchange.getRemoteAddress().getAddress().getHostAddress();
        try {
            if (path.endsWith("/config")) {
                send(exchange, 200, data(new String(Files.readAllBytes(Paths.get("stubs", "detector-config.json")), StandardCharsets.UTF_8)));
            } else if (path.endsWith("/ip/myip")) {
                send(exchange, 200, data(ipJson(remoteIp)));
            } else if (path.endsWith("/ip/query")) {
                String ip = query.get("ip");
                send(exchange, 200, ip == null || ip.isEmpty() ? "{\"code\":400,\"data\":\"ip is required\"}" : data(ipJson(ip)));
            } else if (path.endsWith("/stats/report")) {
                String id = "report-" + reportCount.incrementAndGet();
                System.out.println(id + ": " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(exchange, 200, data("\"" + id + "\""));
            } else if (path.equals("/internalquery")) {
                send(exchange, 200, "dns=" + nameserver() + "\ngateway=" + gateway() + "\n");
            } else if (path.equals("/ip/") && query.containsKey("callback")) {
                send(exchange, 200, query.get("callback") + "(" + ipJson(remoteIp) + ")");
            } else {
                send(exchange, 404, "not found");
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e));
        }
    }

    private static String data(String json) {
        return "{\"code\":200,\"data\":" + json + "}";
    }

    private static String ipJson(String ip) {
        return "{\"ip\":\"" + ip.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    // The first nameserver of /etc/resolv.conf.
    private static String nameserver() throws IOException {
        for (String line : Files.readAllLines(Paths.get("/etc/resolv.conf"))) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length > 1 && fields[0].equals("nameserver")) {
                return fields[1];
            }
        }
        return "";
    }

    // The default route's gateway from /proc/net/route, where it is little-endian hex.
    private static String gateway() throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("/proc/net/route"));
        for (String line : lines.subList(1, lines.size())) {
            String[] fields = line.trim().split("\\s+");
            if (fields[1].equals("00000000")) {
                long hex = Long.parseLong(fields[2], 16);
                return (hex & 0xff) + "." + (hex >> 8 & 0xff) + "." + (hex >> 16 & 0xff) + "." + (hex >> 24 & 0xff);
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
