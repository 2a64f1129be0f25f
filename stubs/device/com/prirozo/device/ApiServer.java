/*
 * Stand-in for the app's backend API server, which can't be had. A small HTTP server on
 * 127.0.0.1 at a free port: a request for <path> under the API root is answered with the file
 * <data folder>/<path>.json (or <path>.txt), 404 where there is none, and every request is
 * recorded (path, method, form fields or body) for the caller to read. The app reaches it through
 * the system property "prirozo.api", which ApiUrls.baseUrl takes when it is set.
 */
package com.prirozo.device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    /** One request as the server received it. */
    public static class Recorded {
        public final String path;
        public final String method;
        public final String contentType;
        public final String body;
        /** Form fields of an application/x-www-form-urlencoded body or of the query string. */
        public final Map<String, String> form;

        Recorded(String path, String method, String contentType, String body, Map<String, String> form) {
            this.path = path;
            this.method = method;
            this.contentType = contentType;
            this.body = body;
            this.form = form;
        }
    }

    private static ApiServer instance;

    private final HttpServer server;
    private final List<Recorded> requests = new ArrayList<>();
    /** Requests received and answered since the start, over every data folder. */
    private int received;
    private int answered;
    private volatile File dataDir;

    private ApiServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the one server of this process on the first call and points the app at it; later
     * calls only change the data folder and forget the recorded requests.
     */
    public static synchronized ApiServer serve(File dataDir) throws IOException {
        if (instance == null) {
            instance = new ApiServer(dataDir);
            System.setProperty("prirozo.api", instance.rootUrl());
        }
        instance.dataDir = dataDir;
        instance.clear();
        return instance;
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public File dataDir() {
        return dataDir;
    }

    /** Writes the answer file for a path (e.g. "user/user/login") into the data folder. */
    public void answer(String path, String json) throws IOException {
        File file = new File(dataDir, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    public synchronized List<Recorded> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests made to one path, oldest first. */
    public synchronized List<Recorded> requests(String path) {
        List<Recorded> found = new ArrayList<>();
        for (Recorded r : requests) {
            if (r.path.equals(path)) {
                found.add(r);
            }
        }
        return found;
    }

    /** The last request made to a path, or null. */
    public Recorded last(String path) {
        List<Recorded> found = requests(path);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** True when every request received so far has been answered in full. */
    public synchronized boolean allAnswered() {
        return answered == received;
    }

    public synchronized void clear() {
        requests.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        synchronized (this) {
            received++;
        }
        try {
            answer(exchange);
        } finally {
            synchronized (this) {
                answered++;
            }
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        // The raw request target: a path that starts with "//" would otherwise parse as an authority.
        String path = exchange.getRequestURI().toString().replaceFirst("[?#].*", "").replaceFirst("^/+", "");
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = readAll(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, form);
        }
        synchronized (this) {
            requests.add(new Recorded(path, exchange.getRequestMethod(), contentType, body, form));
        }

        File json = new File(dataDir, path + ".json");
        File text = new File(dataDir, path + ".txt");
        File answer = json.isFile() ? json : text.isFile() ? text : null;
        if (answer == null) {
            byte[] notFound = ("no answer for " + path).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, notFound.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(notFound);
            }
            return;
        }
        byte[] bytes = Files.readAllBytes(answer.toPath());
        exchange.getResponseHeaders().set("Content-Type",
                (answer == json ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
