/*
 * Stand-in for the update server that the SUS SDK asks (the real one can't be had). It holds one
 * package: its name, version code and name, a description and an APK file. GET /sus/query answers
 * "SUS-" + {"SUSRESINFO":{...}}: SUCCESS when the asked verCode is older, LATESTVERSION when not,
 * NOTFOUND for another package. GET /sus/download/<file> serves the APK, with Range support.
 * GET /sus/report accepts the download reports.
 * Run: java stubs/server/UpdateServer.java [port] [dir]  (default 8090 and stubs/server/update,
 * whose update.properties names the package and the file), then start the app with
 * -Dsus.server=http://sus.example:<port>.
 */
package com.lenovo.lps.sus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpdateServer {
    final String packageName;
    final int versionCode;
    final String versionName;
    final String description;
    final File apk;
    /** true: the update is forced (CtrlKey bit 2) */
    public boolean forced;
    /** when set, the Size the query answers in place of the APK's length */
    public String size;
    /** >= 0: the next download breaks off after this many bytes */
    public long breakAfter = -1;
    /** the Range headers of the download requests, "" for none */
    public final List<String> ranges = new CopyOnWriteArrayList<String>();
    private HttpServer server;

    public UpdateServer(String packageName, int versionCode, String versionName, String description, File apk) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.description = description;
        this.apk = apk;
    }

    /** Listens on port (0: any free port) of this machine. */
    public UpdateServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sus/query", this::query);
        server.createContext("/sus/download/", this::download);
        server.createContext("/sus/report", this::report);
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static Map<String, String> params(HttpExchange exchange) {
        Map<String, String> map = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    void query(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        String res;
        if (!packageName.equals(p.get("pkg"))) {
            res = "{\"RES\":\"NOTFOUND\"}";
        } else if (parse(p.get("verCode")) >= versionCode) {
            res = "{\"RES\":\"LATESTVERSION\"}";
        } else {
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/sus/download/" + enc(apk.getName());
            res = "{\"RES\":\"SUCCESS\",\"VerCode\":\"" + versionCode + "\",\"VerName\":\"" + enc(versionName)
                    + "\",\"DownloadURL\":\"" + enc(url) + "\",\"Size\":\"" + (size != null ? size : apk.length()) + "\",\"UpdateDesc\":\""
                    + enc(description) + "\",\"FileName\":\"" + enc(apk.getName())
                    + "\",\"ChannelKey\":\"Common\",\"PackageID\":\"1\",\"CtrlKey\":\"" + (forced ? 2 : 0)
                    + "\",\"CustKey\":\"none\",\"PPF\":\"N\"}";
        }
        send(exchange, 200, ("SUS-{\"SUSRESINFO\":" + res + "}").getBytes(StandardCharsets.UTF_8));
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/sus/download/".length());
        if (!name.equals(apk.getName())) {
            send(exchange, 404, new byte[0]);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        ranges.add(range == null ? "" : range);
        long size = apk.length();
        long from = 0;
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Long.parseLong(range.substring(6, range.length() - 1));
            if (from >= size) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
                send(exchange, 416, new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        }
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + enc(apk.getName()));
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, size - from);
        long left = breakAfter >= 0 ? breakAfter : size - from;
        breakAfter = -1;
        RandomAccessFile file = new RandomAccessFile(apk, "r");
        try (OutputStream out = exchange.getResponseBody()) {
            file.seek(from);
            byte[] buf = new byte[8192];
            for (int n; left > 0 && (n = file.read(buf, 0, (int) Math.min(buf.length, left))) != -1; left -= n) {
                out.write(buf, 0, n);
            }
        } finally {
            // a body left short makes the server drop the connection
            file.close();
        }
    }

    void report(HttpExchange exchange) throws IOException {
        send(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server/update");
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(new File(dir, "update.properties"))) {
            props.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        UpdateServer server = new UpdateServer(props.getProperty("package"),
                Integer.parseInt(props.getProperty("versionCode")), props.getProperty("versionName"),
                props.getProperty("description"), new File(dir, props.getProperty("file")));
        server.forced = Boolean.parseBoolean(props.getProperty("forced", "false"));
        server.start(port);
        System.out.println("update server on port " + server.getPort() + " holding " + server.packageName + " "
                + server.versionCode);
    }
}
