/*
 * Stand-in for the foundation's backend server, which cannot be had here: a small HTTP server on
 * 127.0.0.1 (port from the system property "stub.port", default 8089, the port the app's base-URL
 * strings name). It serves the old PHP endpoints (LoginEndpoints, DonorProjectEndpoints) and the
 * v2 API (YearsApi, DonorsApi). Its data lives in memory, loaded from the seed files beside this
 * file (stubs/server/seed-*.json); every answer is computed from that data and writes change it.
 * The licence and expiry checks always refuse.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Routes each request to its endpoint over the data loaded from the seed files. */
public final class StubServer {
    /** One endpoint: computes the reply from the request and the data. */
    public interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    /** A request as the endpoints see it. */
    public static final class Request {
        public final String method;
        public final String path;
        /** Query and form parameters, URL-decoded. */
        public final Map<String, String> params = new HashMap<>();
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The body as a JSON object (an empty object when the body is not JSON). */
        public JSONObject json() {
            try {
                return new JSONObject(body);
            } catch (Exception e) {
                return new JSONObject();
            }
        }
    }

    /** The status, body and content type sent back. */
    public static final class Reply {
        public final int status;
        public final String body;
        public final String contentType;

        public Reply(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Reply text(String body) {
            return new Reply(200, body, "text/plain; charset=utf-8");
        }

        public static Reply json(Object json) {
            return new Reply(200, json.toString(), "application/json; charset=utf-8");
        }

        public static Reply status(int status, String body) {
            return new Reply(status, body, "text/plain; charset=utf-8");
        }
    }

    private static StubServer running;

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, JSONObject> data = new HashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        LoginEndpoints.register(this);
        DonorProjectEndpoints.register(this);
        YearsApi.register(this);
        DonorsApi.register(this);
        reset();
        http.start();
    }

    /** Starts the server once for this JVM and returns it. */
    public static synchronized StubServer ensureStarted() {
        if (running == null) {
            try {
                running = new StubServer(Integer.getInteger("stub.port", 8089));
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not start", e);
            }
        }
        return running;
    }

    /** Reloads every seed file, dropping all changes. */
    public synchronized StubServer reset() {
        data.clear();
        File[] seeds = new File(System.getProperty("stub.seeds", "stubs/server"))
                .listFiles((dir, name) -> name.startsWith("seed-") && name.endsWith(".json"));
        if (seeds != null) {
            for (File seed : seeds) {
                try {
                    // seed-NAME.json becomes data("NAME").
                    String name = seed.getName();
                    data.put(name.substring(5, name.length() - 5),
                            new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
                } catch (Exception e) {
                    throw new IllegalStateException("bad seed file " + seed, e);
                }
            }
        }
        return this;
    }

    /** The data loaded from seed-NAME.json. */
    public synchronized JSONObject data(String name) {
        return data.computeIfAbsent(name, k -> new JSONObject());
    }

    /** Serves path (for example "/login.php") with the endpoint. */
    public void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Runs the request's endpoint under the server's lock; an exception answers 500. */
    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body);
            parse(exchange.getRequestURI().getRawQuery(), request.params);
            // A form body adds its fields to the parameters; a JSON body is left to Request.json().
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(body, request.params);
            }
            // A path with no endpoint answers 404.
            Endpoint endpoint = endpoints.get(request.path);
            if (endpoint == null) {
                reply = Reply.status(404, "Not found: " + request.path);
            } else {
                synchronized (this) {
                    reply = endpoint.handle(request);
                }
            }
        } catch (Exception e) {
            reply = Reply.status(500, "Error: " + e);
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        // Length -1 sends no body.
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Adds the pairs of a query or form string; a pair that cannot be decoded is kept as is. */
    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(key, value);
            }
        }
    }
}
