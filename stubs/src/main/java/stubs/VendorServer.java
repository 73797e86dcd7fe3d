// Stand-in for the vendor's notification server (notify/get2.php, read by unnamed.Notification) and
// its error-report server (errors/error2.php, called by unnamed.ExceptionReporter), which can't be
// reached from here. It listens on 127.0.0.1 only. The settings notification_url and error_report_url
// point the program at it. Try it with: java stubs.VendorServer [port] [id title message]...
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class VendorServer {

    public static final String SEPARATOR = "___START_FILE_MARK___";

    private final HttpServer server;

    private final Map<Integer, String> notifications = new TreeMap<Integer, String>();

    private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();

    public VendorServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/notify/get2.php", this::sendNotifications);
        server.createContext("/errors/error2.php", this::receiveReport);
        server.start();
    }

    public String notificationUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/notify/get2.php";
    }

    public String errorReportUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/errors/error2.php";
    }

    public synchronized void addNotification(int id, String title, String message) {
        notifications.put(id, "<title>" + title + "</title><id>" + id + "</id>" + message);
    }

    public synchronized List<Map<String, String>> getReports() {
        return new ArrayList<Map<String, String>>(reports);
    }

    public void stop() {
        server.stop(0);
    }

    // Every notification whose id is at least "from", as documents split by the marker.
    private void sendNotifications(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange);
        StringBuilder body = new StringBuilder();
        synchronized (this) {
            int from = Integer.parseInt(query.getOrDefault("from", "0"));
            for (Map.Entry<Integer, String> entry : notifications.entrySet()) {
                if (entry.getKey() >= from) {
                    body.append(SEPARATOR).append(entry.getValue());
                }
            }
        }
        reply(exchange, body.toString());
    }

    // A report is received ("0") when it carries the version, the key and the stack.
    private void receiveReport(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange);
        boolean complete = query.containsKey("ver") && query.containsKey("lkey") && query.containsKey("stack");
        if (complete) {
            synchronized (this) {
                reports.add(query);
            }
            System.out.println("error report received: ver=" + query.get("ver") + " lkey=" + query.get("lkey")
                    + "\n" + query.get("stack"));
        }
        reply(exchange, complete ? "0" : "1");
    }

    private static Map<String, String> parseQuery(HttpExchange exchange) {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        VendorServer vendor = new VendorServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (int i = 1; i + 2 < args.length; i += 3) {
            vendor.addNotification(Integer.parseInt(args[i]), args[i + 1], args[i + 2]);
        }
        System.out.println("Put these lines into settings.properties:");
        System.out.println("notification_url=" + vendor.notificationUrl());
        System.out.println("error_report_url=" + vendor.errorReportUrl());
    }
}
