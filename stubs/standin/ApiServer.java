// Stand-in for the servers the game talks to, which can't be had here: the PlayLink API (with its
// ingestion host), the store API and the public-IP lookups. One JDK HttpServer on this machine
// answers the endpoints the code calls, from what it is sent. start() points the code at it through
// the system property "tetris.api.url"; while that is unset, the code's own URLs stand.
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApiServer {
    public static final String URL_PROPERTY = "tetris.api.url";

    public interface Route {
        Response handle(Request request) throws IOException;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Headers headers;
        public final String body;

        Request(String method, String path, String query, Headers headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    public static final class Response {
        final int status;
        final String body;
        final Map<String, String> headers = new java.util.LinkedHashMap<>();

        public Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Response json(String body) {
            return new Response(200, body);
        }

        /** Adds a response header, such as Set-Cookie. */
        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final List<Request> REQUESTS = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    private ApiServer() {}

    /** Starts the server once, on a free loopback port, and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // each API's routes register here
            PlayLinkRoutes.register();
            StoreRoutes.register();
            server.createContext("/", ApiServer::handle);
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    /** Every request received so far, oldest first (a snapshot: requests still arrive meanwhile). */
    public static List<Request> requests() {
        return List.copyOf(REQUESTS);
    }

    /** Answers every path that starts with the prefix (the longest prefix wins). */
    public static void route(String pathPrefix, Route route) {
        ROUTES.put(pathPrefix, route);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body);
        REQUESTS.add(request);
        String match = null;
        for (String prefix : ROUTES.keySet()) {
            if (request.path.startsWith(prefix) && (match == null || prefix.length() > match.length())) {
                match = prefix;
            }
        }
        Response response;
        try {
            response = match == null ? new Response(404, "{\"error\":\"unknown endpoint\"}") : ROUTES.get(match).handle(request);
        } catch (RuntimeException e) {
            response = new Response(500, "{\"error\":\"" + e.getMessage() + "\"}");
        }
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        response.headers.forEach(exchange.getResponseHeaders()::add);
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
