/*
 * Stand-in for the app's own web backend (not the real server), written from the app's callers:
 * every request is a form POST (getCustomOfferWallList: GET) to http://localhost:8765/api/<name>,
 * every answer a JSON object of strings with "status" "1" (done) or "0" (refused, with "message").
 * This class is the HTTP side (JDK com.sun.net.httpserver only) and a small JSON writer; the
 * endpoints and their state are in BackendState.
 *
 * Run from the project root:  java -cp target/classes backend.BackendServer [data-file]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class BackendServer {
    public static final int PORT = 8765;
    public static final String DEFAULT_DATA = "stubs/backend/backend-data.properties";

    private final HttpServer http;
    private final ExecutorService pool;

    private BackendServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
    }

    public static void main(String[] args) throws Exception {
        String data = args.length > 0 ? args[0] : DEFAULT_DATA;
        start(PORT, data);
        System.out.println("Backend stand-in listening on http://localhost:" + PORT + "/api/ (data: " + data + ")");
        Thread.currentThread().join(); // serve until the process is killed
    }

    /** Starts a server with fresh in-memory state; may be called again after stop() in one JVM. */
    public static BackendServer start(int port, String dataFile) throws IOException {
        final BackendState state = BackendState.load(dataFile);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(state, ex);
            }
        });
        http.start();
        return new BackendServer(http, pool);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private static void serve(BackendState state, HttpExchange ex) throws IOException {
        int code = 200;
        Map<String, Object> answer;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> fields = form(ex.getRequestURI().getRawQuery());
            fields.putAll(form(new String(readAll(ex.getRequestBody()), "UTF-8")));
            answer = path.startsWith("/api/") ? state.handle(path.substring(5), fields) : null;
            if (answer == null) {
                code = 404;
                answer = BackendState.fail("Unknown endpoint: " + path);
            }
        } catch (Exception e) {
            code = 500;
            answer = BackendState.fail("Server error: " + e);
        }
        byte[] body = json(answer).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    /** Decodes application/x-www-form-urlencoded text (UTF-8); a repeated name keeps its last value. */
    static Map<String, String> form(String raw) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    // ---- JSON writer: maps become objects, lists arrays, everything else a string ----

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<?>) v) {
                if (!first) sb.append(',');
                first = false;
                write(sb, o);
            }
            sb.append(']');
        } else {
            quote(sb, v == null ? "" : String.valueOf(v));
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }

    /** An ordered JSON object built from name/value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }
}
